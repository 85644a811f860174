/*
 * Runs the app's start flow under Robolectric: runSplash builds SplashActivity, advances the
 * paused main looper and returns the intent the splash started, openTerms builds TermsActivity
 * from such an intent, and finishPage reports the policy page as loaded. The tests check four
 * things. The splash routes to the terms until acceptance is stored and to the camera afterwards.
 * The accept button needs both a finished load and a scroll to the bottom. Terms opened from
 * settings cannot accept. The policy page hides its progress bar and handles links.
 */
package com.jalvedor.app.gs1jpreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;

import com.jalvedor.app.gs1jpreader.CameraXActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.helper.PrefsStore;

/**
 * Splash, terms and the policy screen. Robolectric's WebView loads nothing, so page-finished and
 * the scroll to the bottom are driven through the activity's own client and web view.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * Its shadow records every started intent, and getNextStartedActivity removes and returns the
     * oldest, so each call here consumes one start and null means none is pending.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent runSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Seven seconds of fake clock must cover whatever delay the splash waits before moving on;
        // a longer delay would make the finishing assertion fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(splash.isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    private TermsActivity openTerms(Intent intent) {
        return Robolectric.buildActivity(TermsActivity.class, intent).setup().get();
    }

    private static void finishPage(TermsActivity terms) {
        // The shadow hands back the client the activity set, so calling it changes the activity's
        // own state.
        WebViewClient client = shadowOf(terms.policyWebView).getWebViewClient();
        client.onPageFinished(terms.policyWebView, "file:///android_asset/policy.html");
    }

    @Test
    public void firstStartGoesThroughTermsThenLaterStartsGoToCamera() {
        // Nothing is accepted yet, so the splash must route to the terms.
        Intent next = runSplash();
        assertEquals(TermsActivity.class.getName(), next.getComponent().getClassName());
        TermsActivity terms = openTerms(next);
        assertEquals("file:///android_asset/policy.html",
                shadowOf(terms.policyWebView).getLastLoadedUrl());
        // Opened from the splash's intent, the screen is in accepting mode: no title, OK shown.
        assertEquals(View.GONE, terms.titleLayout.getVisibility());
        assertEquals(View.VISIBLE, terms.okButton.getVisibility());

        finishPage(terms);
        // Arguments are scrollX, scrollY, clampedX, clampedY; a clamped scroll at 800 stands for
        // stopping at the bottom.
        terms.policyWebView.onOverScrolled(0, 800, false, true);
        assertTrue(terms.okButton.isEnabled());
        terms.okButton.performClick();
        // The click both stores acceptance and starts the camera screen.
        assertTrue(PrefsStore.isPolicyAccepted(app));
        assertEquals(CameraXActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // This second run depends on the click above having stored acceptance.
        assertEquals(CameraXActivity.class.getName(), runSplash().getComponent().getClassName());
    }

    @Test
    public void acceptStaysDisabledUntilLoadedPageReachesBottom() {
        // hideTitle true and hideBottom false ask for the accepting layout without the splash.
        TermsActivity terms = openTerms(new Intent(app, TermsActivity.class)
                .putExtra("hideTitle", true).putExtra("hideBottom", false));
        // Reaching the bottom before the page finished loading does not count.
        terms.policyWebView.onOverScrolled(0, 800, false, true);
        assertFalse(terms.okButton.isEnabled());
        finishPage(terms);
        // Clamped at the top is not the bottom.
        terms.policyWebView.onOverScrolled(0, 0, false, true);
        assertFalse(terms.okButton.isEnabled());
        terms.policyWebView.onOverScrolled(0, 800, false, true);
        assertTrue(terms.okButton.isEnabled());
    }

    @Test
    public void termsFromSettingsAreReadOnly() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.termsText.performClick();
        // The settings click started TermsActivity; that intent is consumed here.
        TermsActivity terms = openTerms(shadowOf(app).getNextStartedActivity());
        assertEquals(View.VISIBLE, terms.titleLayout.getVisibility());
        assertEquals(View.GONE, terms.okButton.getVisibility());
        finishPage(terms);
        terms.policyWebView.onOverScrolled(0, 800, false, true);
        // Even after load and bottom, a hidden OK stays disabled and nothing is stored, so reading
        // from settings never accepts.
        assertFalse(terms.okButton.isEnabled());
        assertFalse(PrefsStore.isPolicyAccepted(app));
    }

    @Test
    public void policyPageHidesProgressWhenLoadedAndOpensOtherLinksElsewhere() {
        PrivatePolicyActivity policy = Robolectric.buildActivity(PrivatePolicyActivity.class).setup().get();
        String page = "https://www.publisher.example/personal_information/";
        // The page is loaded as soon as the activity is created.
        assertEquals(page, shadowOf(policy.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, policy.progressBar.getVisibility());
        WebViewClient client = shadowOf(policy.webView).getWebViewClient();
        client.onPageFinished(policy.webView, page);
        assertEquals(View.GONE, policy.progressBar.getVisibility());

        // True means the web view does not navigate; instead ShowWebViewActivity is started with
        // the link under the "URL" extra.
        assertTrue(client.shouldOverrideUrlLoading(policy.webView, "https://other.example/a.pdf"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://other.example/a.pdf", opened.getStringExtra("URL"));
        // The policy's own page is also overridden but opens nothing, so it is never reopened
        // inside itself.
        assertTrue(client.shouldOverrideUrlLoading(policy.webView, page));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
