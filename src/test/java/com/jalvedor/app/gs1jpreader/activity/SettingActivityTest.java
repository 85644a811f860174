/*
 * Opens SettingActivity and checks that each control writes through PrefsStore and that a freshly
 * opened screen shows the stored values again. The cases cover two switches, the rule that turning
 * on go-to-PDF also turns on GTIN-first, and the three scan-mode boxes, which act as one group
 * mapped to modes 0, 1 and 2. They also cover the search buttons, which start a browser intent or
 * show an error toast, and the fixed button width on an xlarge landscape configuration.
 */
package com.jalvedor.app.gs1jpreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.helper.PrefsStore;
import app.res2.StringIds;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private SettingActivity open() {
        // Each call builds a new activity through its full lifecycle, so it reads the preferences
        // afresh.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void changedSettingIsStoredAndShownAgain() {
        SettingActivity settings = open();
        // The GS1-only switch starts checked by default.
        assertTrue(settings.onlyGs1Switch.isChecked());
        settings.onlyGs1Switch.performClick();
        settings.invertSwitch.performClick();
        assertFalse(PrefsStore.isReadOnlyGs1(app));
        assertTrue(PrefsStore.isInvert(app));

        // A second screen shows the stored values rather than the first screen's state.
        SettingActivity again = open();
        assertFalse(again.onlyGs1Switch.isChecked());
        assertTrue(again.invertSwitch.isChecked());
    }

    @Test
    public void goToPdfForcesGtinFirstOnButLeavesItOnWhenTurnedOff() {
        SettingActivity settings = open();
        assertFalse(settings.gtinFirstSwitch.isChecked());
        settings.goPdfSwitch.performClick();
        assertTrue(PrefsStore.isGoToPdfMode(app));
        assertTrue(PrefsStore.isGtinFirstMode(app));
        assertTrue(settings.gtinFirstSwitch.isChecked());

        // Turning the switch off leaves GTIN-first on.
        settings.goPdfSwitch.performClick();
        assertFalse(PrefsStore.isGoToPdfMode(app));
        assertTrue(PrefsStore.isGtinFirstMode(app));
    }

    @Test
    public void scanModeBoxesActAsOneGroup() {
        SettingActivity settings = open();
        // Stored default is mode 1.
        assertTrue(settings.onlyGs1ErrorCheckBox.isChecked());
        assertFalse(settings.onlyGs1CheckBox.isChecked() || settings.allCheckBox.isChecked());

        settings.allCheckBox.performClick();
        // Mode numbers from these checks: GS1-only is 0, GS1-with-error is 1, all is 2.
        assertEquals(2, PrefsStore.getScanBarCodeMode(app));
        assertFalse(settings.onlyGs1CheckBox.isChecked() || settings.onlyGs1ErrorCheckBox.isChecked());
        // A click on the checked box keeps it checked.
        settings.allCheckBox.performClick();
        assertTrue(settings.allCheckBox.isChecked());
        assertEquals(2, PrefsStore.getScanBarCodeMode(app));

        settings.onlyGs1CheckBox.performClick();
        assertEquals(0, PrefsStore.getScanBarCodeMode(app));
        assertTrue(open().onlyGs1CheckBox.isChecked());
    }

    @Test
    public void searchButtonOpensBrowserOrShowsErrorWhenNoneResolves() {
        SettingActivity settings = open();
        // No package resolves the browse intent, so the screen shows common_error and starts
        // nothing.
        settings.iyakuSearchButton.performClick();
        assertEquals(app.getString(StringIds.common_error), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.pmda.go.jp/PmdaSearch/kikiSearch/"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        // A fake browser is registered for this exact intent, with its action, category and data,
        // so the second button resolves.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, browser);
        settings.kikiSearchButton.performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://www.pmda.go.jp/PmdaSearch/kikiSearch/", started.getDataString());
    }

    @Test
    @Config(qualifiers = "xlarge-land-mdpi")
    public void tabletSpreadsSearchButtonsWithFixedWidth() {
        SettingActivity settings = open();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) settings.iyakuSearchButton.getLayoutParams();
        // At mdpi one dp is one pixel, so 240 is the fixed width in either unit, and weight 0
        // stops the layout from stretching it.
        assertEquals(240, lp.width);
        assertEquals(0f, lp.weight, 0f);
    }
}
