package detection;

import android.graphics.Rect;

import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

/**
 * One barcode found in a frame. For GS1 data (symbology identifier ]C1 or ]d2) the raw value
 * starts with GS (0x1D) for the leading FNC1 and holds GS for every later one.
 */
public class DetectedBarcode {
    private final int format;
    private final String rawValue;
    private final Rect boundingBox;

    public DetectedBarcode(int format, Result result) {
        this.format = format;
        String text = result.getText();
        Object symbology = result.getResultMetadata() == null ? null
                : result.getResultMetadata().get(ResultMetadataType.SYMBOLOGY_IDENTIFIER);
        if ("]C1".equals(symbology) && text.startsWith("]C1")) {
            text = '\u001D' + text.substring(3);
        }
        this.rawValue = text;
        Rect box = null;
        ResultPoint[] points = result.getResultPoints();
        for (ResultPoint point : points == null ? new ResultPoint[0] : points) {
            int x = (int) point.getX();
            int y = (int) point.getY();
            if (box == null) {
                box = new Rect(x, y, x, y);
            } else {
                box.union(x, y);
            }
        }
        this.boundingBox = box;
    }

    /** A flag of the table in BarcodeScanner.toFlag. */
    public int getFormat() {
        return format;
    }

    public String getRawValue() {
        return rawValue;
    }

    public String getDisplayValue() {
        return rawValue;
    }

    /** Null when the barcode gave no position. */
    public Rect getBoundingBox() {
        return boundingBox;
    }
}
