/*
 * Checks the scan history path end to end. Reads are stored through LogDatabase with a JPEG frame,
 * as the camera stores them, and then the camera's result popup, the list screen and the detail
 * screen are driven in turn. The default time zone is pinned before each test and restored after,
 * because the screens format stored millisecond times as local clock strings. The first test walks
 * popup, list, detail and scan button back to the camera. The second loads more rows than one
 * LogDatabase page, follows paging at the bottom, and checks that refresh starts over.
 */
package com.jalvedor.app.gs1jpreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvedor.app.gs1jpreader.CameraXActivity;
import com.jalvedor.app.gs1jpreader.model.AIItem;
import com.jalvedor.app.gs1jpreader.model.BarCodeLogResult;
import com.jalvedor.sdk.mosaicsdk.BarcodeFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import app.res2.ViewIds;
import db.LogDatabase;

@RunWith(RobolectricTestRunner.class)
public class ScanHistoryTest {
    // 2025-01-01 09:00:00 in Tokyo
    private static final long T1 = 1735689600000L;
    /**
     * Shared by the saves and the screens, so both use the same database and files directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private TimeZone savedZone;

    @Before
    public void setZone() {
        // Saved before overriding, so restoreZone puts back whatever default the run had.
        savedZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    private static BarCodeLogResult read(BarcodeFormat format, boolean gs1, String text, String raw) {
        BarCodeLogResult read = new BarCodeLogResult();
        read.setFormat(format);
        read.setGs1Flag(gs1);
        read.setText(text);
        read.setRawValue(raw);
        return read;
    }

    // As CameraXActivity.saveBitmapToFile: the read's JSON as a row, and the frame as a JPEG.
    private void saveScan(BarCodeLogResult read, long time) throws IOException {
        // Named from the time in the pinned zone to the millisecond, so reads at different times
        // get different file names.
        String fileName = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(time) + ".jpeg";
        // The time is stored as a decimal string next to the read's Gson JSON and the picture file
        // name.
        LogDatabase.getInstance(app).save(new Gson().toJson(read), time + "", fileName);
        File dir = app.getExternalFilesDir("trackDBLog");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            // A 40 by 30 frame; the detail test checks width 40 to show that this file was loaded.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    // A finger drags the list up a long way and lifts: the list ends at its bottom, idle.
    private static void dragToBottom(View list) {
        // Every event shares down time t, with event times 10 ms apart.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() - 5;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // 40 moves of 200 px make 8000 px upward, far more than a page; the final UP is at the
        // same point as the last move.
        for (int i = 1; i <= 40; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 200, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y - 8000, 0));
        idle();
    }

    @Test
    public void twoScansListedNewestFirstAndDetailScanRestartsTheCamera() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Any MediaPlayer the camera creates gets media info of 100 ms with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        CameraXActivity camera = Robolectric.buildActivity(CameraXActivity.class).setup().get();
        idle();
        // Starts with the "]C1" symbology identifier, and the detail page call later receives it
        // unchanged.
        String raw = "]C1010498700000000117250101";
        saveScan(read(BarcodeFormat.CODE_128, true, "(01)04987000000001(17)250101", raw), T1);
        // 61000 ms later, so it is the newest row and shows one minute and one second after the
        // first.
        saveScan(read(BarcodeFormat.EAN_13, false, "4987000000001", "4987000000001"), T1 + 61000);
        // The camera holds its last read in the result popup, whose history link opens the list.
        camera.showResultPopup(new ArrayList<AIItem>(), "", "", false);
        // Made visible so that the final INVISIBLE check shows the scan button resumed the camera.
        camera.findViewById(ViewIds.iv_result_pause_camera_x).setVisibility(View.VISIBLE);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(ViewIds.tv_db_log).performClick();

        BarCodeDBListActivity list = Robolectric.buildActivity(BarCodeDBListActivity.class,
                shadowOf(camera).getNextStartedActivity()).setup().get();
        idle();
        // Newest first: the EAN-13 read, saved later, is child 0.
        assertEquals(2, list.recyclerView.getChildCount());
        View newest = list.recyclerView.getChildAt(0);
        View older = list.recyclerView.getChildAt(1);
        assertEquals("JAN/EAN-13", text(newest, ViewIds.tv_type));
        assertEquals("2025/01/01 09:01:01", text(newest, ViewIds.tv_time));
        assertEquals("GS1-128シンボル", text(older, ViewIds.tv_type));
        assertEquals("2025/01/01 09:00:00", text(older, ViewIds.tv_time));
        assertEquals(View.GONE, list.findViewById(ViewIds.view_empty).getVisibility());

        older.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        BarCodeDBDetailActivity detail = Robolectric.buildActivity(BarCodeDBDetailActivity.class, open).setup().get();
        Bitmap picture = ((BitmapDrawable) detail.barCodeImage.getDrawable()).getBitmap();
        assertEquals(40, picture.getWidth());

        // The page's script does not run here: its reply is handed to the callback the screen gave.
        ShadowWebView page = shadowOf(detail.webView);
        assertEquals("file:///android_asset/demo.html", page.getLastLoadedUrl());
        page.getWebViewClient().onPageFinished(detail.webView, page.getLastLoadedUrl());
        idle();
        // The page call passes the raw value, not the text.
        assertEquals("javascript:getParseAIResult('" + raw + "',0,1)", page.getLastEvaluatedJavascript());
        String reply = "{\"code\":0,\"message\":\"\",\"data\":{\"resultsFNC1\":\"(01)04987000000001(17)250101\","
                + "\"ol\":[{\"key\":\"01\",\"label\":\"GTIN\",\"value\":\"04987000000001\",\"code\":\"0\",\"message\":\"\"},"
                + "{\"key\":\"17\",\"label\":\"EXPIRY\",\"value\":\"250101\",\"code\":\"0\",\"message\":\"\"}]}}";
        // Gson's toJson of a String gives a JSON string literal, the form evaluateJavascript
        // delivers.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue(new Gson().toJson(reply));
        idle();

        // Time, type, read data from resultsFNC1, then one row per "ol" entry under the app's own
        // names, not the reply's labels.
        String[][] rows = {
                {"日時", "2025/01/01 09:00:00"},
                {"バーコード", "GS1-128シンボル"},
                {"読取りデータ", "(01)04987000000001(17)250101"},
                {"商品コード（GTIN）", "04987000000001"},
                {"有効期限日", "250101"},
        };
        assertEquals(rows.length, detail.aiRecycler.getChildCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], text(detail.aiRecycler.getChildAt(i), ViewIds.tv_name));
            assertEquals(rows[i][1], text(detail.aiRecycler.getChildAt(i), ViewIds.tv_value));
        }
        assertTrue(detail.pdfButton.isEnabled());
        assertEquals("04987000000001", detail.gtin);

        // Scan closes the detail and, through the bus, the list, and the camera scans again.
        detail.scanButton.performClick();
        idle();
        assertTrue(detail.isFinishing());
        // The list finishes too, though only the detail's button was clicked.
        assertTrue(list.isFinishing());
        assertFalse(popup.isShowing());
        assertEquals(View.INVISIBLE, camera.findViewById(ViewIds.iv_result_pause_camera_x).getVisibility());
    }

    @Test
    public void pagesAppendAtTheBottomAndRefreshStartsOver() throws Exception {
        // Opened with no saved rows, so the first checks see the empty state.
        BarCodeDBListActivity list = Robolectric.buildActivity(BarCodeDBListActivity.class).setup().get();
        idle();
        View empty = list.findViewById(ViewIds.view_empty);
        // An empty refresh keeps the empty view and stops the spinner.
        list.refreshLayout.setRefreshing(true);
        list.onRefresh();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.recyclerView.getVisibility());
        assertFalse(list.refreshLayout.isRefreshing());

        // Five more than a page, so the second page holds 5 rows.
        int total = LogDatabase.PAGE_SIZE + 5;
        for (int i = 0; i < total; i++) {
            saveScan(read(BarcodeFormat.QR_CODE, false, "row" + i, "row" + i), T1 + i * 1000L);
        }
        list.onRefresh();
        idle();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, list.recyclerView.getVisibility());
        // A refresh loads only the first page.
        assertEquals(LogDatabase.PAGE_SIZE, list.recyclerView.getChildCount());

        dragToBottom(list.recyclerView);
        assertEquals(total, list.recyclerView.getChildCount());
        // currentPage counts pages loaded so far.
        assertEquals(2, list.currentPage);
        // The oldest scan is last.
        assertEquals("2025/01/01 09:00:00", text(list.recyclerView.getChildAt(total - 1), ViewIds.tv_time));
        assertEquals(View.GONE, list.loadingLayout.getVisibility());

        // Page 3 is empty: nothing is added.
        dragToBottom(list.recyclerView);
        assertEquals(total, list.recyclerView.getChildCount());

        list.onRefresh();
        idle();
        assertEquals(1, list.currentPage);
        // Refresh resets to one page even though two were loaded.
        assertEquals(LogDatabase.PAGE_SIZE, list.recyclerView.getChildCount());
    }
}
