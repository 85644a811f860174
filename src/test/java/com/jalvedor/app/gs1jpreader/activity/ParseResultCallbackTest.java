/*
 * Builds a logged read, opens the history detail screen on it, and calls the WebView client's
 * page-finished hook by hand. The script the screen then evaluates is run through
 * Gs1PageTest.evaluate instead of a real WebView. Its string result is wrapped back into the JSON
 * string literal form that evaluateJavascript callbacks receive and passed to the screen's
 * callback, so the screen parses it as it would on a device. row reads each bound RecyclerView
 * child as text, and the tests check those rows, the GTIN the screen keeps and the PDF button.
 */
package com.jalvedor.app.gs1jpreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedor.app.gs1jpreader.model.BarCodeLogResult;
import com.jalvedor.sdk.mosaicsdk.BarcodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import app.res2.StringIds;
import app.res2.ViewIds;

/**
 * The history detail screen hands a logged read to the page in its hidden WebView and shows the
 * reply as rows. The WebView's JavaScript runs in Rhino here.
 */
@RunWith(RobolectricTestRunner.class)
public class ParseResultCallbackTest {

    /** Opens the detail screen for a logged read and answers its page call. */
    private static BarCodeDBDetailActivity showLog(BarcodeFormat format, boolean gs1Flag, String rawValue) throws Exception {
        // Text and raw value get the same string, so the page sees the same input whichever field
        // the screen sends.
        BarCodeLogResult log = new BarCodeLogResult();
        log.setFormat(format);
        log.setGs1Flag(gs1Flag);
        log.setText(rawValue);
        log.setRawValue(rawValue);
        log.setTimeStamp("1735689600000");
        // No file by this name is written, so only the rows are under test here.
        log.setPictureUrl("missing.jpeg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BarCodeDBDetailActivity.class)
                .putExtra("BAR_CODE_RESULT", log);
        BarCodeDBDetailActivity activity = Robolectric.buildActivity(BarCodeDBDetailActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf(activity.webView);
        // Robolectric's WebView loads no page, so this hook is the only thing that makes the
        // screen evaluate its script.
        web.getWebViewClient().onPageFinished(activity.webView, "file:///android_asset/demo.html");
        String script = web.getLastEvaluatedJavascript();
        // The recorded call keeps its "javascript:" prefix. Rhino needs plain script, so
        // "javascript:f(...)" becomes "f(...)".
        String reply = (String) Gs1PageTest.evaluate(script.substring("javascript:".length()));
        // evaluateJavascript hands a string over as a JSON string literal, with < as \u003C
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("\"" + reply.replace("\\", "\\\\")
                .replace("\"", "\\\"").replace("<", "\\u003C") + "\"");
        return activity;
    }

    /** Row i as "name=value", with " !hint" when its hint shows. */
    private static String row(BarCodeDBDetailActivity activity, int i) {
        // getChildAt counts laid-out children, so this relies on every row being bound, as it is
        // for these short lists.
        View view = ((RecyclerView) activity.findViewById(ViewIds.recycler_ai)).getChildAt(i);
        String text = ((TextView) view.findViewById(ViewIds.tv_name)).getText() + "="
                + ((TextView) view.findViewById(ViewIds.tv_value)).getText();
        // The hint is added only when its layout is VISIBLE, so a row without a fault compares as
        // plain "name=value".
        if (view.findViewById(ViewIds.layout_hint).getVisibility() == View.VISIBLE) {
            text += " !" + ((TextView) view.findViewById(ViewIds.tv_hint)).getText();
        }
        return text;
    }

    @Test
    public void gs1DataMatrixReadShowsItsAisAsRows() throws Exception {
        BarCodeDBDetailActivity activity = showLog(BarcodeFormat.DATA_MATRIX, true,
                "\u001d0104912345678904" + "10ABC123\u001d17261231");
        RecyclerView recycler = activity.findViewById(ViewIds.recycler_ai);
        // Six rows: time, barcode type, read data, then one row each for 01, 10 and 17.
        assertEquals(6, recycler.getChildCount());
        // Only the prefix is checked because the formatted time depends on the default time zone,
        // which this class does not pin.
        assertTrue(row(activity, 0).startsWith("日時=20"));
        assertEquals("バーコード=GS1データマトリックス", row(activity, 1));
        assertEquals("読取りデータ=010491234567890410ABC123<FNC1>17261231", row(activity, 2));
        assertEquals("商品コード（GTIN）=04912345678904", row(activity, 3));
        assertEquals("バッチ/ロット番号=ABC123", row(activity, 4));
        assertEquals("有効期限日=261231", row(activity, 5));
        assertEquals("04912345678904", activity.gtin);
        assertTrue(activity.pdfButton.isEnabled());
    }

    @Test
    public void itemFaultShowsItsHintOnTheAiRow() throws Exception {
        // the plain limited DataBar label makes the page check the GTIN's first digit
        BarCodeDBDetailActivity activity = showLog(BarcodeFormat.DataBarLimited, false, "(01)24912345678908");
        assertEquals("バーコード=GS1データバー(限定型)", row(activity, 1));
        // The expected hint comes from the string resource, so the test follows the resource's
        // wording.
        assertEquals("商品コード（GTIN）=24912345678908 !" + activity.getString(StringIds.error_data_bar_start),
                row(activity, 3));
    }

    @Test
    public void bracketsInADataMatrixMarkTheReadData() throws Exception {
        // The bracketed form inside a DataMatrix puts the hint on the read-data row, yet the GTIN
        // row is still parsed without one.
        BarCodeDBDetailActivity activity = showLog(BarcodeFormat.DATA_MATRIX, true, "\u001d(01)04912345678904");
        assertTrue(row(activity, 2).endsWith(" !" + activity.getString(StringIds.error_ai_left_bracket)));
        assertEquals("商品コード（GTIN）=04912345678904", row(activity, 3));
    }
}
