// Stand-in for CameraX (Google's repository is not reachable here; the camera is a device): the preview use case; with no camera there is no picture for the surface provider.
package androidx.camera.core;

public class Preview extends UseCase {

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
    }

    public interface SurfaceProvider {
    }

    public static class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
