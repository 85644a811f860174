// Stand-in for CameraX (Google's repository is not reachable here; the camera is a device): what a bound camera is told.
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

public interface CameraControl {
    /** linearZoom runs from 0 (least zoom) to 1 (most). */
    ListenableFuture<Void> setLinearZoom(float linearZoom);
}
