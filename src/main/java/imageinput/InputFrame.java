package imageinput;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * One picture to scan, turned upright.
 */
public class InputFrame {
    private final Bitmap bitmap;

    private InputFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * rotationDegrees is the clockwise turn that makes the bitmap upright (0, 90, 180 or 270).
     */
    public static InputFrame fromBitmap(Bitmap bitmap, int rotationDegrees) {
        if (rotationDegrees == 0) {
            return new InputFrame(bitmap);
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationDegrees);
        return new InputFrame(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
