// Stand-in for CameraX (Google's repository is not reachable here; the camera is a device): which camera to use.
package androidx.camera.core;

public class CameraSelector {
    public static final int LENS_FACING_BACK = 1;

    public static class Builder {
        public Builder requireLensFacing(int lensFacing) {
            return this;
        }

        public CameraSelector build() {
            return new CameraSelector();
        }
    }
}
