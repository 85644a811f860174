// Stand-in for CameraX (Google's repository is not reachable here; the camera is a device): one camera frame.
package androidx.camera.core;

import android.graphics.Rect;
import android.media.Image;

public interface ImageProxy extends AutoCloseable {
    /** Gives the frame back to the camera, which then delivers the next one. */
    @Override
    void close();

    int getWidth();

    int getHeight();

    Image getImage();

    /** The part of the frame the view port shows. */
    Rect getCropRect();
}
