// Stand-in for CameraX (Google's repository is not reachable here; the camera is a device): the provider is ready at once, and binding gives a camera whose zoom follows setLinearZoom.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCaseGroup;
import androidx.camera.core.ZoomState;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(INSTANCE);
    }

    /**
     * Ignores its arguments and makes a new camera each call, unlike CameraX, which binds the use
     * cases to the owner's lifecycle.
     */
    public Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCaseGroup useCaseGroup) {
        return new BoundCamera();
    }

    private static class BoundCamera implements Camera, CameraInfo, CameraControl {
        private static final float MIN_ZOOM = 1f;
        private static final float MAX_ZOOM = 4f;
        private final MutableLiveData<ZoomState> zoomState = new MutableLiveData<>();

        BoundCamera() {
            setLinearZoom(0f);
        }

        @Override
        public CameraInfo getCameraInfo() {
            return this;
        }

        @Override
        public CameraControl getCameraControl() {
            return this;
        }

        @Override
        public LiveData<ZoomState> getZoomState() {
            return zoomState;
        }

        /**
         * No 0 to 1 range check, unlike CameraX, which returns a failed future outside it.
         */
        @Override
        public ListenableFuture<Void> setLinearZoom(float linearZoom) {
            // As CameraX does: the linear value scales the cropped width, not the ratio.
            final float ratio = 1f / (1f / MIN_ZOOM - (1f / MIN_ZOOM - 1f / MAX_ZOOM) * linearZoom);
            zoomState.setValue(new ZoomState() {
                @Override
                public float getZoomRatio() {
                    return ratio;
                }

                @Override
                public float getMaxZoomRatio() {
                    return MAX_ZOOM;
                }
            });
            return Futures.immediateFuture(null);
        }
    }
}
