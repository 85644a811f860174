/*
 * Checks the barcode settings screen: its 22 switch rows, how clicking a format row, the sound row
 * or a group row is written to the default shared preferences, and the up arrow. Format states are
 * stored as a JSON map from format ordinal to boolean under BAR_TYPE_ENABLE_STATUS, which stored
 * reads back with Gson. Opening the activity a second time shows whether the stored state drives
 * the switches. Rows are reached by position among the recycler's children, which matches adapter
 * positions while all rows are laid out.
 */
package com.jalvedor.app.gs1jpreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Switch;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvedor.sdk.mosaicsdk.BarcodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.helper.PrefsStore;
import app.res2.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class BarCodeSettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private BarCodeSettingsActivity open() {
        return Robolectric.buildActivity(BarCodeSettingsActivity.class).setup().get();
    }

    private static Switch rowSwitch(BarCodeSettingsActivity activity, int position) {
        // The child index equals the adapter position only while every row is a child, which the
        // count of 22 checks.
        return activity.recyclerView.getChildAt(position).findViewById(ViewIds.switch_bar_type);
    }

    private Map<Integer, Boolean> stored() {
        // Before any save the value is null, and Gson turns a null string into a null map, so
        // stored is only called after a click.
        String json = PreferenceManager.getDefaultSharedPreferences(app).getString("BAR_TYPE_ENABLE_STATUS", null);
        return new Gson().fromJson(json, new TypeToken<Map<Integer, Boolean>>() {
        }.getType());
    }

    @Test
    public void typeSwitchIsStoredAndShownAgain() {
        BarCodeSettingsActivity settings = open();
        // Row 0 is the sound row, and group rows sit between the format rows.
        assertEquals(22, settings.recyclerView.getChildCount());
        // Row 3 is Code128.
        rowSwitch(settings, 3).performClick();
        // Idling runs any posted work before the stored map is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Keys are enum ordinals, so only Code128 went off while Code39 kept its true value.
        assertEquals(Boolean.FALSE, stored().get(BarcodeFormat.CODE_128.ordinal()));
        assertEquals(Boolean.TRUE, stored().get(BarcodeFormat.CODE_39.ordinal()));

        // A new instance reads the stored map back: row 3 stays off and neighbouring row 4 stays
        // on.
        BarCodeSettingsActivity again = open();
        assertFalse(rowSwitch(again, 3).isChecked());
        assertTrue(rowSwitch(again, 4).isChecked());
    }

    @Test
    public void soundRowShowsAndStoresItsOwnPreference() {
        // The sound setting lives under its own key, apart from the format map.
        PrefsStore.putBoolean(app, "BAR_PLAY_SOUND", false);
        BarCodeSettingsActivity settings = open();
        // Both the adapter's model row and the shown switch follow the stored false.
        assertFalse(settings.adapter.barTypes.get(0).isChecked());
        assertFalse(rowSwitch(settings, 0).isChecked());
        // The sound preference reads true right after the click, without idling the looper.
        rowSwitch(settings, 0).performClick();
        assertTrue(PrefsStore.isBarPlaySound(app));
    }

    @Test
    public void groupSwitchSetsEveryFormatOfItsGroupOnly() {
        BarCodeSettingsActivity settings = open();
        // Row 15 is the 2D group; its formats are rows 16 to 21.
        rowSwitch(settings, 15).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Map<Integer, Boolean> map = stored();
        // Formats of the clicked group are stored as false, while CODE_128 from another group
        // stays true.
        assertEquals(Boolean.FALSE, map.get(BarcodeFormat.QR_CODE.ordinal()));
        assertEquals(Boolean.FALSE, map.get(BarcodeFormat.MAXICODE.ordinal()));
        assertEquals(Boolean.TRUE, map.get(BarcodeFormat.CODE_128.ordinal()));
        // The group row, its last member at row 21 and row 2 of another group show the same split
        // on screen.
        assertFalse(rowSwitch(settings, 15).isChecked());
        assertFalse(rowSwitch(settings, 21).isChecked());
        assertTrue(rowSwitch(settings, 2).isChecked());
    }

    @Test
    public void upArrowIsShownAndGoesBack() {
        BarCodeSettingsActivity settings = open();
        // The home-as-up bit must be set in the action bar's display options.
        assertTrue((settings.getActionBar().getDisplayOptions()
                & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Selecting the home item finishes the activity.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }
}
