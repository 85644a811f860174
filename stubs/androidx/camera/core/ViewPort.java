// Stand-in for CameraX (Google's repository is not reachable here; the camera is a device): the visible part of the preview, shared by the use cases of a group.
package androidx.camera.core;

import android.util.Rational;

public class ViewPort {

    public static class Builder {
        public Builder(Rational aspectRatio, int rotation) {
        }

        public ViewPort build() {
            return new ViewPort();
        }
    }
}
