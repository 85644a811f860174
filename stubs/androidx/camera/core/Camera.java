// Stand-in for CameraX (Google's repository is not reachable here; the camera is a device): a camera bound to a lifecycle.
package androidx.camera.core;

public interface Camera {
    CameraInfo getCameraInfo();

    CameraControl getCameraControl();
}
