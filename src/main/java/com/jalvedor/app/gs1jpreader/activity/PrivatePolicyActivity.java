/*
 * Shows the policy web page in a WebView under a progress bar that is hidden once a page finishes
 * loading. Only the policy address itself is allowed to load inside this WebView. Any other link
 * tapped there is handed to ShowWebViewActivity, with the address in the "URL" extra and the
 * "isPrivatePolicy" flag set to true. The back icon delegates to onBackPressed, so it behaves like
 * the system back key.
 */
package com.jalvedor.app.gs1jpreader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import base.BaseActivity;
import app.res2.LayoutIds;
import app.res2.ViewIds;

/**
 * Full-screen policy page with its own back icon; the shared toolbar is hidden through
 * usesTitleBar.
 */
public class PrivatePolicyActivity extends BaseActivity {
    public WebView webView;
    public ImageView backButton;
    public ProgressBar progressBar;

    @Override
    public boolean usesTitleBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_private_policy);
        backButton = findViewById(ViewIds.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        progressBar = findViewById(ViewIds.progressBar);
        webView = findViewById(ViewIds.webView);
        // Clearing the cache, disk files included, before the first load makes the page come from
        // the network rather than from a copy stored on an earlier visit.
        webView.clearCache(true);
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setLoadWithOverviewMode(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Nothing makes the bar visible again, so after the first finished page, later
                // navigations inside the view show no progress indicator.
                progressBar.setVisibility(View.GONE);
            }

            // Only the policy page itself loads here; any other link opens in a separate screen.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String policyUrl = "https://www.publisher.example/personal_information/";
                if (policyUrl.equals(url)) {
                    view.loadUrl(url);
                } else {
                    Intent intent = new Intent(PrivatePolicyActivity.this, ShowWebViewActivity.class);
                    intent.putExtra("URL", url);
                    intent.putExtra("isPrivatePolicy", true);
                    startActivity(intent);
                }
                // Returning true in both branches cancels the WebView's own navigation; the policy
                // address still loads only because of the explicit loadUrl call in the first
                // branch.
                return true;
            }

        });
        webView.clearHistory();
        String policyUrl = "https://www.publisher.example/personal_information/";
        // A load started by loadUrl does not pass through shouldOverrideUrlLoading, so this
        // initial request is never redirected to ShowWebViewActivity.
        webView.loadUrl(policyUrl);
    }
}
