// Stand-in for CameraX (Google's repository is not reachable here; the camera is a device): what a bound camera reports.
package androidx.camera.core;

import androidx.lifecycle.LiveData;

public interface CameraInfo {
    LiveData<ZoomState> getZoomState();
}
