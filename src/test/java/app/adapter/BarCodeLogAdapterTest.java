/*
 * Checks the type label BarCodeLogAdapter shows for a logged read. Each case builds one
 * BarCodeLogResult, binds it through a view holder the adapter creates under Robolectric, and
 * reads the holder's typeView text, so the whole path from fields to label is exercised. The cases
 * pin which name wins when the format, gs1 flag, stacked flag and raw value point different ways.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedor.app.gs1jpreader.model.BarCodeLogResult;
import com.jalvedor.sdk.mosaicsdk.BarcodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BarCodeLogAdapterTest {
    /**
     * Group separator, the character that stands for FNC1 in raw values.
     */
    private static final String GS = "\u001d";
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Only format, flags, text and raw value vary between cases. The timestamp is fixed at "0",
     * and the list holds this one row at position 0.
     */
    private String label(BarcodeFormat format, boolean gs1, boolean stacked, String text, String raw) {
        BarCodeLogResult log = new BarCodeLogResult();
        log.setFormat(format);
        log.setGs1Flag(gs1);
        log.setStacked(stacked);
        log.setText(text);
        log.setRawValue(raw);
        log.setTimeStamp("0");
        BarCodeLogAdapter adapter = new BarCodeLogAdapter(context, Collections.singletonList(log));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        return ((BarCodeLogAdapter.BarCodeLogViewHolder) holder).typeView.getText().toString();
    }

    @Test
    public void gs1FlagNamesComeBeforePlainNames() {
        assertEquals("GS1-128シンボル", label(BarcodeFormat.CODE_128, true, false, "x", "x"));
        assertEquals("CODE_128", label(BarcodeFormat.CODE_128, false, false, "x", "x"));
        // DataBar with gs1 and stacked gives the composite name, and stacked alone gives the
        // stacked name. With neither, the label falls back to the format name.
        assertEquals("GS1データバー(二層型)合成シンボル", label(BarcodeFormat.DataBar, true, true, "x", "x"));
        assertEquals("GS1データバー(二層型)", label(BarcodeFormat.DataBar, false, true, "x", "x"));
        assertEquals("DataBar", label(BarcodeFormat.DataBar, false, false, "x", "x"));
        assertEquals("GS1データバー(限定型)合成シンボル", label(BarcodeFormat.DataBarLimited, true, false, "x", "x"));
        assertEquals("GS1データバー(限定型)", label(BarcodeFormat.DataBarLimited, false, false, "x", "x"));
    }

    @Test
    public void dataMatrixIsGs1OnlyWithFlagAndLeadingFnc1Ai01() {
        // Data Matrix needs both the gs1 flag and a raw value starting with GS, and the
        // parenthesised (01) form counts too. Losing either the GS or the flag gives the plain
        // name.
        assertEquals("GS1データマトリックス", label(BarcodeFormat.DATA_MATRIX, true, false, "x", GS + "0104987000000001"));
        assertEquals("GS1データマトリックス", label(BarcodeFormat.DATA_MATRIX, true, false, "x", GS + "(01)04987000000001"));
        assertEquals("DataMatrix", label(BarcodeFormat.DATA_MATRIX, true, false, "x", "0104987000000001"));
        assertEquals("DataMatrix", label(BarcodeFormat.DATA_MATRIX, false, false, "x", GS + "0104987000000001"));
    }

    @Test
    public void retailFormatsGetTheirOwnNamesLast() {
        assertEquals("JAN/EAN-13", label(BarcodeFormat.EAN_13, false, false, "4912345678904", "4912345678904"));
        // A missing text does not stop the label.
        assertEquals("JAN/EAN-13", label(BarcodeFormat.EAN_13, false, false, null, null));
        assertEquals("JAN/EAN-8", label(BarcodeFormat.EAN_8, false, false, "49123456", "49123456"));
        assertEquals("UPC-A", label(BarcodeFormat.UPC_A, false, false, "x", "x"));
        assertEquals("UPC-E", label(BarcodeFormat.UPC_E, false, false, "x", "x"));
    }
}
