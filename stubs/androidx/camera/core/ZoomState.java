// Stand-in for CameraX (Google's repository is not reachable here; the camera is a device): the camera's zoom.
package androidx.camera.core;

public interface ZoomState {
    float getZoomRatio();

    float getMaxZoomRatio();
}
