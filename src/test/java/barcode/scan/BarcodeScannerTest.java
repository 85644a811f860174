/*
 * Checks how BarcodeScanner splits barcode formats between its ML Kit pass and its reader pass,
 * which formats each scan mode enables, which reads scan mode 0 accepts, and that one scan yields
 * exactly one callback. Reads are built by the read helper. The callback turns each outcome into
 * an "ok <text>" or "failed <message>" string in reports, so a test compares the complete sequence
 * of reports. JUnit makes a fresh instance per test, so scanner and reports start empty each time,
 * and eachScanIsReportedOnce builds a new scanner for every scenario.
 */
package barcode.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Rect;

import com.jalvedor.sdk.mosaicsdk.BarcodeFormat;
import com.jalvedor.sdk.mosaicsdk.BarcodeReader.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.helper.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class BarcodeScannerTest {
    private static final String GS = "\u001D";
    private final Application app = RuntimeEnvironment.getApplication();
    private final BarcodeScanner scanner = new BarcodeScanner(app);
    private final List<String> reports = new ArrayList<>();
    private final BarcodeScanner.ResultCallback callback = new BarcodeScanner.ResultCallback() {
        @Override
        public void onSuccess(Result result) {
            reports.add("ok " + result.getText());
        }

        @Override
        public void onFailure(String statusMessage) {
            reports.add("failed " + statusMessage);
        }
    };

    /**
     * Builds a reader Result with the given fields. stacked is written by reflection on the
     * declared field of that name, while gs1 flag and raw value go through setters, and the call
     * throws if that field is absent.
     */
    private static Result read(BarcodeFormat format, boolean gs1, boolean stacked, String text, String raw) throws Exception {
        Result result = new Result(format, text, new Rect());
        result.setGs1Flag(gs1);
        result.setRawValue(raw);
        Field field = Result.class.getDeclaredField("stacked");
        field.setAccessible(true);
        field.setBoolean(result, stacked);
        return result;
    }

    /**
     * Each format must land in exactly one pass. When isUnknownFormat is true (the ML Kit pass),
     * toFlag must give a flag other than -1 that mapFlagToFormat turns back into the same format.
     * Otherwise toFlag must give -1, and mapOrdinalToExtendedFormat must return the format.
     * DataBarLimited and DATA_MATRIX are then checked by name as one case of each.
     */
    @Test
    public void everyFormatGoesToExactlyOnePass() {
        for (BarcodeFormat format : BarcodeFormat.values()) {
            int flag = BarcodeScanner.toFlag(format.ordinal());
            if (scanner.isUnknownFormat(format.ordinal())) {
                // ML Kit pass: its flag must read back as the same format.
                assertNotEquals(format.name(), -1, flag);
                assertEquals(format, BarcodeScanner.mapFlagToFormat(flag));
            } else {
                assertEquals(format.name(), -1, flag);
                assertEquals(format, BarcodeScanner.mapOrdinalToExtendedFormat(format.ordinal()));
            }
        }
        assertFalse(scanner.isUnknownFormat(BarcodeFormat.DataBarLimited.ordinal()));
        assertTrue(scanner.isUnknownFormat(BarcodeFormat.DATA_MATRIX.ordinal()));
    }

    /**
     * Scan mode 0 must give exactly these five ordinals, all true, with no other keys. Turning on
     * GTIN-first keeps MicroPDF417 as a key but sets it to FALSE. Switching to mode 1 then gives
     * 18 entries while GTIN-first is still on.
     */
    @Test
    public void modeZeroEnablesTheGs1SetAndGtinFirstDropsMicroPdf() {
        PrefsStore.setScanBarCodeMode(app, 0);
        Map<Integer, Boolean> expected = new HashMap<>();
        for (BarcodeFormat format : Arrays.asList(BarcodeFormat.CODE_128, BarcodeFormat.DATA_MATRIX,
                BarcodeFormat.DataBar, BarcodeFormat.DataBarLimited, BarcodeFormat.MicroPDF417)) {
            expected.put(format.ordinal(), true);
        }
        assertEquals(expected, scanner.getEnabledFormats());
        PrefsStore.setGtinFirstMode(app, true);
        assertEquals(Boolean.FALSE, scanner.getEnabledFormats().get(BarcodeFormat.MicroPDF417.ordinal()));
        PrefsStore.setScanBarCodeMode(app, 1);
        assertEquals(18, scanner.getEnabledFormats().size());
    }

    /**
     * CODE_128 and DATA_MATRIX pass only with the gs1 flag, and DATA_MATRIX also needs a leading
     * GS with data starting 01 or (01). The same flag and GS with 21ABC is refused. DataBarLimited
     * passes without the flag, DataBar passes only when stacked, and this EAN_13 read is refused.
     */
    @Test
    public void modeZeroAcceptsOnlyGs1Reads() throws Exception {
        assertTrue(scanner.isAcceptableResult(read(BarcodeFormat.CODE_128, true, false, "0104912345678904", GS + "0104912345678904")));
        assertTrue(scanner.isAcceptableResult(read(BarcodeFormat.DATA_MATRIX, true, false, "0104912345678904", GS + "0104912345678904")));
        assertTrue(scanner.isAcceptableResult(read(BarcodeFormat.DATA_MATRIX, true, false, "(01)04912345678904", GS + "(01)04912345678904")));
        assertTrue(scanner.isAcceptableResult(read(BarcodeFormat.DataBarLimited, false, false, "0104912345678904", "0104912345678904")));
        assertTrue(scanner.isAcceptableResult(read(BarcodeFormat.DataBar, false, true, "0104912345678904", "0104912345678904")));

        assertFalse(scanner.isAcceptableResult(read(BarcodeFormat.DATA_MATRIX, true, false, "21ABC", GS + "21ABC")));
        assertFalse(scanner.isAcceptableResult(read(BarcodeFormat.DATA_MATRIX, false, false, "0104912345678904", "0104912345678904")));
        assertFalse(scanner.isAcceptableResult(read(BarcodeFormat.CODE_128, false, false, "ABC", "ABC")));
        assertFalse(scanner.isAcceptableResult(read(BarcodeFormat.DataBar, false, false, "0104912345678904", "0104912345678904")));
        assertFalse(scanner.isAcceptableResult(read(BarcodeFormat.EAN_13, false, false, "4912345678904", "4912345678904")));
    }

    @Test
    public void eachScanIsReportedOnce() throws Exception {
        // Both ML Kit passes agree, then the reader pass ends empty: the agreement was the report.
        scanner.fallbackFinished = true;
        scanner.onResultSource(0, callback, read(BarcodeFormat.CODE_128, true, false, "01", GS + "01"));
        scanner.onResultSource(1, callback, read(BarcodeFormat.CODE_128, true, false, "01", GS + "01"));
        scanner.deliverResult(callback, null, "");
        // Comparing the whole list catches a duplicate report as well as a missing one.
        assertEquals(Arrays.asList("ok 01"), reports);

        // They disagree: one failure, not two.
        reports.clear();
        BarcodeScanner other = new BarcodeScanner(app);
        other.fallbackFinished = true;
        other.onResultSource(0, callback, read(BarcodeFormat.EAN_13, false, false, "4912345678904", "4912345678904"));
        other.onResultSource(1, callback, read(BarcodeFormat.EAN_13, false, false, "4512345678907", "4512345678907"));
        other.deliverResult(callback, null, "");
        // The disagreement reports the scanner's own message, not the reader pass's empty one.
        assertEquals(Arrays.asList("failed google result not equal"), reports);

        // The reader pass reports first: the ML Kit passes stay quiet.
        reports.clear();
        BarcodeScanner third = new BarcodeScanner(app);
        third.fallbackFinished = true;
        third.deliverResult(callback, read(BarcodeFormat.DataBar, false, true, "0104912345678904", "0104912345678904"), "");
        // completeWithoutResult after the reader success must add nothing.
        third.completeWithoutResult(callback);
        assertEquals(Arrays.asList("ok 0104912345678904"), reports);

        // Nothing anywhere: one failure once every pass is done.
        reports.clear();
        BarcodeScanner fourth = new BarcodeScanner(app);
        fourth.fallbackFinished = true;
        fourth.completeWithoutResult(callback);
        // The single failure carries the message given with the final empty reader result.
        fourth.deliverResult(callback, null, "no code");
        assertEquals(Arrays.asList("failed no code"), reports);
    }
}
