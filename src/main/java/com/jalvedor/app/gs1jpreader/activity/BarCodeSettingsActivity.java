/*
 * Builds the scanning settings screen, a list of toggle rows shown in a RecyclerView through
 * BarTypeSettingsAdapter. onCreate sets the title, the up button and the list. createBarTypes
 * builds the rows in display order from two preference flags and a JSON map of enabled barcode
 * kinds read from PrefsStore. Each row carries an integer key, a checked state and a label. Most
 * keys are BarcodeFormat ordinals, so the stored map and the rows agree only while that enum keeps
 * its order.
 */
package com.jalvedor.app.gs1jpreader.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BarTypeSettingsAdapter;
import app.helper.PrefsStore;
import app.res2.LayoutIds;
import app.res2.StringIds;
import app.res2.ViewIds;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvedor.app.gs1jpreader.model.BarType;
import com.jalvedor.sdk.mosaicsdk.BarcodeFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import base.BaseActivity;

public class BarCodeSettingsActivity extends BaseActivity {

    /**
     * Holds the rows built by createBarTypes and is set once in onCreate.
     */
    public BarTypeSettingsAdapter adapter;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(StringIds.menu_item_settings));
        setContentView(LayoutIds.activity_bar_code_settings);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
        }
        // The layout manager must be set before any row can be laid out. LinearLayoutManager with
        // only a context lays rows out vertically, one per line, in list order.
        recyclerView = findViewById(ViewIds.recycler_type);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // createBarTypes reads preferences synchronously on this thread, so the list is complete
        // before the adapter is attached.
        adapter = new BarTypeSettingsAdapter(this, createBarTypes());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns the rows in display order: the two app switches, then a 1D group row and its
     * formats, then a 2D group row and its formats. Each row's checked state is read from the map
     * entry under the same Integer key the row is given.
     */
    public final List<BarType> createBarTypes() {
        List<BarType> list = new ArrayList<>();
        Gson gson = new Gson();
        // The TypeToken makes Gson turn the JSON object's keys into Integer keys. Without it the
        // keys would stay Strings, and every lookup by an int key below would miss.
        HashMap<Integer, Boolean> details = gson.fromJson(PrefsStore.getBarcodeTypesEnabled(this), new TypeToken<HashMap<Integer, Boolean>>() {
        }.getType());

        BarType barCodeBeep = new BarType();
        // Ordinals start at zero, so negative keys keep these two switches apart from the format
        // keys. Their state comes from their own preferences, not from the map.
        barCodeBeep.setBarKey(-123);
        barCodeBeep.setChecked(PrefsStore.isBarPlaySound(this));
        barCodeBeep.setBarName(getString(StringIds.scan_settings_sound));
        list.add(barCodeBeep);

        BarType barTypeOldNewCheck = new BarType();
        barTypeOldNewCheck.setBarKey(-126);
        barTypeOldNewCheck.setChecked(PrefsStore.isBarEqualCheck(this));
        barTypeOldNewCheck.setBarName(getString(StringIds.label_equal_setting));
        list.add(barTypeOldNewCheck);

        // 1D
        BarType barCodeSettings = new BarType();
        // This key is not an ordinal. It marks the 1D group row and is looked up in the same map
        // as the formats beneath it.
        barCodeSettings.setBarKey(0x2400);
        barCodeSettings.setChecked(details.get(0x2400));
        barCodeSettings.setBarName(getString(StringIds.scan_settings_codebar_type));
        list.add(barCodeSettings);

        BarType barCode128 = new BarType();
        // Keys are positions in BarcodeFormat. If a constant were added or removed before
        // CODE_128, a key saved earlier (say 5) would name whatever constant then sits at position
        // 5.
        barCode128.setBarKey(BarcodeFormat.CODE_128.ordinal());
        barCode128.setChecked(details.get(BarcodeFormat.CODE_128.ordinal()));
        // Format labels are literal strings and are not localised, unlike the switch and group
        // rows.
        barCode128.setBarName("Code128");
        list.add(barCode128);

        BarType barCode39 = new BarType();
        barCode39.setBarKey(BarcodeFormat.CODE_39.ordinal());
        barCode39.setChecked(details.get(BarcodeFormat.CODE_39.ordinal()));
        barCode39.setBarName("Code39");
        list.add(barCode39);

        BarType barCode93 = new BarType();
        barCode93.setBarKey(BarcodeFormat.CODE_93.ordinal());
        barCode93.setChecked(details.get(BarcodeFormat.CODE_93.ordinal()));
        barCode93.setBarName("Code93");
        list.add(barCode93);

        BarType barCode_codabar = new BarType();
        barCode_codabar.setBarKey(BarcodeFormat.CODABAR.ordinal());
        barCode_codabar.setChecked(details.get(BarcodeFormat.CODABAR.ordinal()));
        barCode_codabar.setBarName("CodaBar");
        list.add(barCode_codabar);


        BarType barCode_ean_13 = new BarType();
        barCode_ean_13.setBarKey(BarcodeFormat.EAN_13.ordinal());
        barCode_ean_13.setChecked(details.get(BarcodeFormat.EAN_13.ordinal()));
        barCode_ean_13.setBarName("EAN13");
        list.add(barCode_ean_13);

        BarType barCode_ean_8 = new BarType();
        barCode_ean_8.setBarKey(BarcodeFormat.EAN_8.ordinal());
        barCode_ean_8.setChecked(details.get(BarcodeFormat.EAN_8.ordinal()));
        barCode_ean_8.setBarName("EAN8");
        list.add(barCode_ean_8);

        BarType barCode_itf = new BarType();
        barCode_itf.setBarKey(BarcodeFormat.ITF.ordinal());
        barCode_itf.setChecked(details.get(BarcodeFormat.ITF.ordinal()));
        barCode_itf.setBarName("ITF");
        list.add(barCode_itf);

        BarType barCode_upc_a = new BarType();
        barCode_upc_a.setBarKey(BarcodeFormat.UPC_A.ordinal());
        barCode_upc_a.setChecked(details.get(BarcodeFormat.UPC_A.ordinal()));
        barCode_upc_a.setBarName("UPCA");
        list.add(barCode_upc_a);

        BarType barCode_upc_e = new BarType();
        barCode_upc_e.setBarKey(BarcodeFormat.UPC_E.ordinal());
        barCode_upc_e.setChecked(details.get(BarcodeFormat.UPC_E.ordinal()));
        barCode_upc_e.setBarName("UPCE");
        list.add(barCode_upc_e);

        BarType barCode_gs1_databar = new BarType();
        barCode_gs1_databar.setBarKey(BarcodeFormat.DataBar.ordinal());
        barCode_gs1_databar.setChecked(details.get(BarcodeFormat.DataBar.ordinal()));
        barCode_gs1_databar.setBarName("DataBar");
        list.add(barCode_gs1_databar);

        BarType barCode_gs1_databarlimited = new BarType();
        barCode_gs1_databarlimited.setBarKey(BarcodeFormat.DataBarLimited.ordinal());
        barCode_gs1_databarlimited.setChecked(details.get(BarcodeFormat.DataBarLimited.ordinal()));
        barCode_gs1_databarlimited.setBarName("DataBarLimited");
        list.add(barCode_gs1_databarlimited);

        BarType barCode_gs1_databarexpanded = new BarType();
        barCode_gs1_databarexpanded.setBarKey(BarcodeFormat.DataBarExpanded.ordinal());
        barCode_gs1_databarexpanded.setChecked(details.get(BarcodeFormat.DataBarExpanded.ordinal()));
        barCode_gs1_databarexpanded.setBarName("DataBarExpanded");
        list.add(barCode_gs1_databarexpanded);

        // 2D
        BarType barCode2DSetting = new BarType();
        // Second group row, again with a non-ordinal key looked up in the same map. The 2D formats
        // follow it.
        barCode2DSetting.setBarKey(0x1300);
        barCode2DSetting.setChecked(details.get(0x1300));
        barCode2DSetting.setBarName(getString(StringIds.scan_settings_2d_code_type));
        list.add(barCode2DSetting);

        BarType barCodeQrCode = new BarType();
        barCodeQrCode.setBarKey(BarcodeFormat.QR_CODE.ordinal());
        barCodeQrCode.setChecked(details.get(BarcodeFormat.QR_CODE.ordinal()));
        barCodeQrCode.setBarName("QRcode");
        list.add(barCodeQrCode);

        BarType barCodeDataMatrix = new BarType();
        barCodeDataMatrix.setBarKey(BarcodeFormat.DATA_MATRIX.ordinal());
        barCodeDataMatrix.setChecked(details.get(BarcodeFormat.DATA_MATRIX.ordinal()));
        barCodeDataMatrix.setBarName("Data Matrix");
        list.add(barCodeDataMatrix);

        BarType barCodeAztec = new BarType();
        barCodeAztec.setBarKey(BarcodeFormat.AZTEC.ordinal());
        barCodeAztec.setChecked(details.get(BarcodeFormat.AZTEC.ordinal()));
        barCodeAztec.setBarName("Aztec");
        list.add(barCodeAztec);


        BarType barCodePdf = new BarType();
        barCodePdf.setBarKey(BarcodeFormat.PDF_417.ordinal());
        barCodePdf.setChecked(details.get(BarcodeFormat.PDF_417.ordinal()));
        barCodePdf.setBarName("PDF417");
        list.add(barCodePdf);

        BarType barCodeMicroPdf = new BarType();
        barCodeMicroPdf.setBarKey(BarcodeFormat.MicroPDF417.ordinal());
        barCodeMicroPdf.setChecked(details.get(BarcodeFormat.MicroPDF417.ordinal()));
        barCodeMicroPdf.setBarName("MicroPDF417");
        list.add(barCodeMicroPdf);

        BarType barCodeMaxiCode = new BarType();
        barCodeMaxiCode.setBarKey(BarcodeFormat.MAXICODE.ordinal());
        barCodeMaxiCode.setChecked(details.get(BarcodeFormat.MAXICODE.ordinal()));
        barCodeMaxiCode.setBarName("MAXICODE");
        list.add(barCodeMaxiCode);

        // A new list is built on each call, so the caller owns it.
        return list;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow has an action, but true is returned for every item, so any selection
        // counts as handled here.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
