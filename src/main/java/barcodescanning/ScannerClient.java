/*
 * Turns a ScanOptions bit mask into ZXing decode hints once, in the constructor. It then decodes
 * every barcode in each frame's bitmap and wraps each result, with its flag, in a DetectedBarcode.
 * FLAGS and ZXING_FORMATS are parallel arrays: index i ties one flag to one format in both
 * directions. Every process call reuses the same hints map.
 */
package barcodescanning;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import detection.DetectedBarcode;
import imageinput.InputFrame;
import tasks.Task;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Finds every barcode of the chosen formats in a frame, decoded by ZXing.
 */
public class ScannerClient {
    /** Flags of BarcodeScanner.toFlag and the ZXing format each one stands for. */
    private static final int[] FLAGS = {1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096};
    /**
     * Must keep the same length and order as FLAGS, because both loops index the two arrays
     * together.
     */
    private static final BarcodeFormat[] ZXING_FORMATS = {BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93, BarcodeFormat.CODABAR, BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13,
            BarcodeFormat.EAN_8, BarcodeFormat.ITF, BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A,
            BarcodeFormat.UPC_E, BarcodeFormat.PDF_417, BarcodeFormat.AZTEC};

    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    /**
     * A mask of 0 selects all thirteen formats, and -1 has every bit set, so it selects them too.
     * For example, mask 256|1 puts CODE_128 and then QR_CODE into POSSIBLE_FORMATS.
     */
    ScannerClient(ScanOptions options) {
        List<BarcodeFormat> formats = new ArrayList<>();
        for (int i = 0; i < FLAGS.length; i++) {
            if (options.getFormats() == 0 || (options.getFormats() & FLAGS[i]) != 0) {
                formats.add(ZXING_FORMATS[i]);
            }
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        // GS1-128 then comes with the ]C1 identifier in front and GS for every later FNC1.
        hints.put(DecodeHintType.ASSUME_GS1, Boolean.TRUE);
    }

    /**
     * The task's result is the List of DetectedBarcode found, empty when there is none.
     */
    public Task process(InputFrame frame) {
        Bitmap bitmap = frame.getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Reads the whole bitmap as ARGB ints, with a row stride equal to the width, for ZXing's
        // luminance source.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        List<DetectedBarcode> barcodes = new ArrayList<>();
        try {
            // A new reader is built for each call. decodeMultiple throws NotFoundException when
            // the frame holds no barcode; that is caught below and leaves the list empty.
            for (Result result : new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(image, hints)) {
                // Stays -1 when the result's format is not in the table.
                int flag = -1;
                for (int i = 0; i < FLAGS.length; i++) {
                    if (ZXING_FORMATS[i] == result.getBarcodeFormat()) {
                        flag = FLAGS[i];
                    }
                }
                barcodes.add(new DetectedBarcode(flag, result));
            }
        } catch (NotFoundException e) {
            // no barcode in this frame
        } catch (RuntimeException e) {
            // Any other runtime failure comes back as a failed task instead of propagating to the
            // caller.
            return Task.forException(e);
        }
        return Task.forResult(barcodes);
    }
}
