/*
 * Exercises the camera scan screen under Robolectric by calling its private methods through
 * reflection. It then reads back the result popup, the hidden WebView's script calls, the beep
 * count, the log database and the pictures written to external storage. Each test starts from a
 * freshly set up activity with camera permission granted, and every media player the activity
 * creates counts as one beep. A full scan goes from handleBitmaps to a page call through
 * evaluateJavascript, and the test then feeds the page's reply to the stored callback, which
 * builds the popup. buildResult and handleResult are also called directly with hand-made inputs,
 * and saves run on the activity's saveBmExecutor, so tests wait on it before counting rows or
 * files.
 */
package com.jalvedor.app.gs1jpreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.Image;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.camera.core.ImageProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.EAN13Writer;
import com.jalvedor.app.gs1jpreader.activity.PillPdfInfoActivity;
import com.jalvedor.app.gs1jpreader.model.AIItem;
import com.jalvedor.sdk.mosaicsdk.BarcodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import app.adapter.AiItemAdapter;
import barcode.scan.BarcodeScanner;
import app.helper.PrefsStore;
import app.res2.StringIds;
import app.res2.ViewIds;
import db.LogDatabase;

/**
 * Native graphics gives Bitmap real pixel storage, which the generated barcode images need if the
 * reader is to decode them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraXActivityTest {
    /**
     * ASCII group separator; GS1 raw data starts with it in the strings the page is called with.
     */
    private static final String GS = "\u001D";
    /**
     * Fourteen-digit AI 01 value, compared verbatim in the page call, in the popup rows and in the
     * PDF intents.
     */
    private static final String GTIN = "04912345678904";
    private final Application app = RuntimeEnvironment.getApplication();
    private CameraXActivity activity;
    /**
     * Incremented by the media player create listener, so it counts the beeps played since setup.
     */
    private int beeps;

    @Before
    public void startScreen() {
        // Granted before the activity is built, so setup does not stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Every media source reports a 100 ms length and no preparation delay, so the shadow
        // player can prepare the beep sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> beeps++);
        activity = Robolectric.buildActivity(CameraXActivity.class).setup().get();
        // Runs the main-thread work that setup posted, before any test step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A save still queued would land in the next test's database. */
    @After
    public void finishSaves() throws Exception {
        // Also runs when a test fails, so a failed assertion still leaves no save pending.
        flushSaves();
    }

    // --- the scan: two frames in, one popup, one history row ---

    @Test
    public void gs1128FramesGivePopupWithPdfAndOneHistoryRow() throws Exception {
        ValueCallback<String> page = scanTwoFrames(barcode(new Code128Writer().encode(
                "\u00f101" + GTIN + "1726123110ABC123", BarcodeFormat.CODE_128, 400, 80)));
        // The page receives the read text with GS in place of the leading FNC1, with limited flag
        // 0 and GS1-128/DataMatrix flag 1.
        assertTrue(web().getLastEvaluatedJavascript().contains(
                "getParseAIResult('" + GS + "01" + GTIN + "1726123110ABC123',0,1)"));
        // One beep although two frames were handed over, because both frames carry the same text.
        assertEquals(1, beeps);

        // The page's reply for that data, as evaluateJavascript hands it over (a JSON string).
        page.onReceiveValue(new Gson().toJson("{\"code\":0,\"message\":\"\",\"data\":{"
                + "\"resultsFNC1\":\"(01)" + GTIN + "(17)261231(10)ABC123\",\"ol\":["
                + "{\"key\":\"01\",\"label\":\"GTIN\",\"value\":\"" + GTIN + "\",\"code\":\"0\",\"message\":\"\"},"
                + "{\"key\":\"17\",\"label\":\"EXPIRY\",\"value\":\"261231\",\"code\":\"0\",\"message\":\"\"},"
                + "{\"key\":\"10\",\"label\":\"BATCH\",\"value\":\"ABC123\",\"code\":\"0\",\"message\":\"\"}]}}"));
        // The save is queued when the reply builds the popup, so the test waits for it before
        // reading rows, the database or files.
        flushSaves();

        // Collecting every AI 01 row checks that the GTIN appears exactly once and not once per
        // frame.
        List<String> gtinRows = new ArrayList<>();
        for (AIItem item : rows()) {
            if ("01".equals(item.getKey())) gtinRows.add(item.getValue());
        }
        assertEquals(List.of(GTIN), gtinRows);
        // The first popup row carries the symbol label.
        assertEquals("GS1-128シンボル", rows().get(0).getValue());
        // A gone error area means the reply had no error.
        assertEquals(View.GONE, popupView(ViewIds.ll_error_pop).getVisibility());
        Button pdf = (Button) popupView(ViewIds.btn_pdf);
        assertTrue(pdf.isEnabled());
        // The PDF button opens the PDF screen with a PDF_URL extra that ends with the GTIN.
        pdf.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PillPdfInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.pmda.go.jp/PmdaSearch/bookSearch/01/" + GTIN, next.getStringExtra("PDF_URL"));

        // One log row and one JPEG file show that the scan was saved once although two frames were
        // read.
        assertEquals(1, LogDatabase.getInstance(app).getLogs(1).size());
        assertEquals(1, savedPictures());
    }

    @Test
    public void plainEan13InModeOneShowsNotGs1AndSavesNothing() throws Exception {
        // No scan mode is set here, so the activity's stored or default mode decides that plain
        // EAN-13 counts as not GS1.
        ValueCallback<String> page = scanTwoFrames(barcode(new EAN13Writer().encode(
                "4912345678904", BarcodeFormat.EAN_13, 300, 100)));
        // The string "null" is what evaluateJavascript hands over when the script yields null.
        page.onReceiveValue("null");
        flushSaves();

        assertEquals("JAN/EAN-13", rows().get(0).getValue());
        assertEquals(View.VISIBLE, popupView(ViewIds.ll_error_pop).getVisibility());
        // The string resource holds HTML markup, so it is rendered through Html.fromHtml before it
        // is compared with the shown text.
        assertEquals(Html.fromHtml(activity.getString(StringIds.error_gs1_other)).toString(),
                ((TextView) popupView(ViewIds.tv_error_pop)).getText().toString());
        assertFalse(popupView(ViewIds.btn_pdf).isEnabled());
        assertFalse(popupView(ViewIds.btn_link).isEnabled());
        // An error result writes neither a log row nor a picture.
        assertEquals(0, LogDatabase.getInstance(app).getLogs(1).size());
        assertEquals(0, savedPictures());
    }

    @Test
    public void successWithoutTextReleasesTheFrameAlsoInFocusMode() throws Exception {
        // A one-element array lets the anonymous ImageProxy count its close calls.
        int[] closed = {0};
        ImageProxy proxy = proxy(frame(), closed);
        // ScanResultCallback is a private inner class; its constructor takes the outer activity
        // first, then a long and the frame's ImageProxy.
        Constructor<?> make = Class.forName(CameraXActivity.class.getName() + "$ScanResultCallback")
                .getDeclaredConstructor(CameraXActivity.class, long.class, ImageProxy.class);
        make.setAccessible(true);
        // currentBitmap is filled in, as a scan would do, before the callback runs.
        Field current = CameraXActivity.class.getDeclaredField("currentBitmap");
        current.setAccessible(true);
        current.set(activity, frame());
        Field focusMode = CameraXActivity.class.getDeclaredField("focusMode");
        focusMode.setAccessible(true);
        // The same proxy goes through both modes, so closed counts one close per pass.
        for (boolean focus : new boolean[]{false, true}) {
            focusMode.setBoolean(activity, focus);
            BarcodeScanner.ResultCallback callback = (BarcodeScanner.ResultCallback) make.newInstance(activity, 0L, proxy);
            // Outside focus mode the callback gets a result with empty text, and in focus mode it
            // gets null; neither carries data to show.
            callback.onSuccess(focus ? null : new BarcodeReader.Result(com.jalvedor.sdk.mosaicsdk.BarcodeFormat.EAN_13, "", new Rect()));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Both frames are handed back, so analysis goes on.
        assertEquals(2, closed[0]);
        // The result-pause image stays invisible, so neither pass showed a result.
        assertEquals(View.INVISIBLE, activity.findViewById(ViewIds.iv_result_pause_camera_x).getVisibility());
    }

    // --- handleResult: symbol labels, the page's flags and the beep ---

    @Test
    public void labelsAndPageFlagsFollowFormatAndGs1Data() throws Exception {
        // format, gs1Flag, stacked, text, raw, label, the page's flags (limited DataBar, GS1-128/DM)
        Object[][] cases = {
                {com.jalvedor.sdk.mosaicsdk.BarcodeFormat.CODE_128, true, false, "0104912345678904", GS + "0104912345678904", "GS1-128シンボル", ",0,1)"},
                {com.jalvedor.sdk.mosaicsdk.BarcodeFormat.DATA_MATRIX, true, false, "0104912345678904", GS + "0104912345678904", "GS1データマトリックス", ",0,1)"},
                {com.jalvedor.sdk.mosaicsdk.BarcodeFormat.DATA_MATRIX, true, false, "21ABC", GS + "21ABC", "DataMatrix", ",0,0)"},
                {com.jalvedor.sdk.mosaicsdk.BarcodeFormat.DataBarLimited, false, false, "0104912345678904", "0104912345678904", "GS1データーバー(限定型)", ",1,0)"},
                {com.jalvedor.sdk.mosaicsdk.BarcodeFormat.DataBarLimited, true, false, "0104912345678905", "0104912345678905", "GS1データーバー(限定型)合成シンボル", ",0,0)"},
                {com.jalvedor.sdk.mosaicsdk.BarcodeFormat.DataBar, false, true, "0104912345678906", "0104912345678906", "GS1データーバー(二層型)", ",0,0)"},
                {com.jalvedor.sdk.mosaicsdk.BarcodeFormat.EAN_13, false, false, "4912345678904", "4912345678904", "JAN/EAN-13", ",0,0)"},
                {com.jalvedor.sdk.mosaicsdk.BarcodeFormat.UPC_E, false, false, "01234565", "01234565", "UPC-E", ",0,0)"},
        };
        // Each case builds a fresh result; the non-empty Rect only gives the read a location.
        for (Object[] c : cases) {
            BarcodeReader.Result read = new BarcodeReader.Result((com.jalvedor.sdk.mosaicsdk.BarcodeFormat) c[0], (String) c[3], new Rect(1, 1, 9, 9));
            read.setGs1Flag((Boolean) c[1]);
            read.setRawValue((String) c[4]);
            // The stacked flag is written straight into the private field of the result, and only
            // the two-layer DataBar case sets it.
            if ((Boolean) c[2]) {
                Field stacked = BarcodeReader.Result.class.getDeclaredField("stacked");
                stacked.setAccessible(true);
                stacked.setBoolean(read, true);
            }
            // handleResult is called directly with a blank frame and an empty string, so no
            // decoding takes place.
            call("handleResult", new Class<?>[]{BarcodeReader.Result.class, Bitmap.class, String.class}, read, frame(), "");
            // The label is used as the failure message, so a failing assertion names its case;
            // only the tail holding the two flags is compared.
            assertTrue(c[5] + "", web().getLastEvaluatedJavascript().endsWith(c[6] + ""));
            // Answering "null" for the page builds the popup, and its rows are read next.
            web().getLastEvaluatedJavascriptCallback().onReceiveValue("null");
            assertEquals(c[5], rows().get(0).getValue());
        }
    }

    @Test
    public void beepsOnlyWhenTheTextChanges() throws Exception {
        // Worked example: the first text beeps, the repeat of the same text does not, and the new
        // text beeps again, for 2 in all.
        for (String text : new String[]{"4912345678904", "4912345678904", "4512345678907"}) {
            BarcodeReader.Result read = new BarcodeReader.Result(com.jalvedor.sdk.mosaicsdk.BarcodeFormat.EAN_13, text, new Rect());
            read.setRawValue(text);
            call("handleResult", new Class<?>[]{BarcodeReader.Result.class, Bitmap.class, String.class}, read, frame(), "");
        }
        assertEquals(2, beeps);
    }

    // --- buildResult: the popup's buttons and error texts ---

    @Test
    public void gs1DataWithoutAi01ShowsGtinErrorAndDisablesButtons() throws Exception {
        // The data is flagged as GS1 but holds only AI 21, so there is no AI 01 to take a GTIN
        // from.
        buildResult(true, "21ABC", "");
        assertEquals(Html.fromHtml(activity.getString(StringIds.error_gtin_thing_error)).toString(),
                ((TextView) popupView(ViewIds.tv_error_pop)).getText().toString());
        assertFalse(popupView(ViewIds.btn_pdf).isEnabled());
        assertFalse(popupView(ViewIds.btn_link).isEnabled());
        // The share icon is hidden along with the disabled buttons.
        assertEquals(View.INVISIBLE, popupView(ViewIds.iv_share_pop).getVisibility());
        flushSaves();
        // Without a GTIN the result is not saved as a picture.
        assertEquals(0, savedPictures());
    }

    @Test
    public void nonGs1InModeZeroShowsNoErrorButNoPdf() throws Exception {
        // Mode 0 is stored before the result is built, so buildResult reads it.
        PrefsStore.setScanBarCodeMode(activity, 0);
        buildResult(false, "4912345678904", "");
        assertEquals(View.GONE, popupView(ViewIds.ll_error_pop).getVisibility());
        assertFalse(popupView(ViewIds.btn_pdf).isEnabled());
        flushSaves();
        // In mode 0 a non-GS1 scan still saves one picture, even though PDF stays off.
        assertEquals(1, savedPictures());
    }

    @Test
    public void emptyGtinFromThePageKeepsPdfOff() throws Exception {
        // Gson.toJson wraps the reply as a JSON string literal, as evaluateJavascript hands it
        // over; the AI 01 value in it is empty.
        buildResult(true, GS + "01", new Gson().toJson("{\"code\":0,\"data\":{\"resultsFNC1\":\"(01)\",\"ol\":["
                + "{\"key\":\"01\",\"label\":\"GTIN\",\"value\":\"\",\"code\":\"0\"}]}}"));
        assertEquals(View.GONE, popupView(ViewIds.ll_error_pop).getVisibility());
        assertFalse(popupView(ViewIds.btn_pdf).isEnabled());
    }

    @Test
    public void goToPdfModeOpensThePdfAtOnce() throws Exception {
        // With go-to-PDF mode on, building a result with a GTIN starts the PDF screen without a
        // button click.
        PrefsStore.setGoToPdfMode(activity, true);
        buildResult(true, GS + "01" + GTIN, new Gson().toJson("{\"code\":0,\"data\":{\"resultsFNC1\":\"(01)" + GTIN
                + "\",\"ol\":[{\"key\":\"01\",\"label\":\"GTIN\",\"value\":\"" + GTIN + "\",\"code\":\"0\"}]}}"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PillPdfInfoActivity.class.getName(), next.getComponent().getClassName());
        // This path passes the bare GTIN under "gtin", while the button path passes a full
        // PDF_URL.
        assertEquals(GTIN, next.getStringExtra("gtin"));
    }

    // --- helpers ---

    private void buildResult(boolean isGs1, String raw, String pageReply) throws Exception {
        // Arguments follow the private signature: the flag, the page reply, a one-row item list, a
        // label, a blank frame, an empty JSON object and the raw text twice.
        List<AIItem> items = new ArrayList<>();
        items.add(new AIItem("", "バーコード", "label"));
        call("buildResult", new Class<?>[]{boolean.class, String.class, List.class, String.class, Bitmap.class,
                String.class, String.class, String.class}, isGs1, pageReply, items, "label", frame(), "{}", raw, raw);
    }

    /** Hands the frame over twice, as the analyzer does, and waits for the call to the page. */
    private ValueCallback<String> scanTwoFrames(Bitmap frame) throws Exception {
        // The close count is not checked here, so a throwaway array is passed.
        ImageProxy proxy = proxy(frame, new int[1]);
        Class<?>[] types = {Bitmap.class, ImageProxy.class};
        call("handleBitmaps", types, frame, proxy);
        call("handleBitmaps", types, frame, proxy);
        // Polls at most 500 times 10 ms, about five seconds, idling the main looper each time,
        // because the page call arrives only after work on other threads.
        for (int i = 0; i < 500 && web().getLastEvaluatedJavascriptCallback() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ValueCallback<String> callback = web().getLastEvaluatedJavascriptCallback();
        assertNotNull(callback);
        // Lets the reader pass finish too; one scan reaches the page once.
        Thread.sleep(300);
        // Idling again after the pause runs anything the second frame posted.
        shadowOf(Looper.getMainLooper()).idle();
        // Comparing references rather than using equals checks that no newer page call replaced
        // the first callback.
        assertTrue(callback == web().getLastEvaluatedJavascriptCallback());
        return callback;
    }

    private static ImageProxy proxy(Bitmap frame, int[] closed) {
        // Only the frame size, the crop rect and close are backed; getImage returns null.
        return new ImageProxy() {
            @Override public void close() { closed[0]++; }
            @Override public int getWidth() { return frame.getWidth(); }
            @Override public int getHeight() { return frame.getHeight(); }
            @Override public Image getImage() { return null; }
            @Override public Rect getCropRect() { return new Rect(0, 0, frame.getWidth(), frame.getHeight()); }
        };
    }

    private static Bitmap barcode(BitMatrix matrix) {
        // A 20-pixel white quiet zone goes on each side, so a 400 by 80 matrix becomes a 440 by
        // 120 bitmap.
        int quiet = 20;
        int width = matrix.getWidth() + 2 * quiet;
        int height = matrix.getHeight() + 2 * quiet;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // A pixel is dark only inside the margin and where the matrix bit, shifted back by
                // the margin, is set.
                boolean dark = x >= quiet && y >= quiet && x < width - quiet && y < height - quiet
                        && matrix.get(x - quiet, y - quiet);
                pixels[y * width + x] = dark ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static Bitmap frame() {
        // A blank 40 by 30 frame for tests that never decode it.
        return Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    }

    /**
     * Exceptions thrown inside the invoked method arrive wrapped in InvocationTargetException.
     */
    private Object call(String name, Class<?>[] types, Object... args) throws Exception {
        Method method = CameraXActivity.class.getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(activity, args);
    }

    private Object field(String name) throws Exception {
        Field field = CameraXActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity);
    }

    private ShadowWebView web() {
        return shadowOf((WebView) activity.findViewById(ViewIds.webView));
    }

    private View popupView(int id) throws Exception {
        // Asserting that the popup is showing makes a missing popup fail here rather than in a
        // later lookup.
        PopupWindow popup = (PopupWindow) field("popupWindow");
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    private List<AIItem> rows() throws Exception {
        // Reads the adapter's items list directly, so rows are checked without laying out the
        // recycler.
        return ((AiItemAdapter) ((RecyclerView) popupView(ViewIds.recycler_ai)).getAdapter()).items;
    }

    /** Waits until the saves queued so far are written. */
    private void flushSaves() throws Exception {
        ((ExecutorService) field("saveBmExecutor")).submit(() -> { }).get();
    }

    /**
     * listFiles returns null when the directory cannot be listed, which counts as zero pictures.
     */
    private int savedPictures() {
        File[] files = app.getExternalFilesDir("trackDBLog").listFiles((dir, name) -> name.endsWith(".jpeg"));
        return files == null ? 0 : files.length;
    }
}
