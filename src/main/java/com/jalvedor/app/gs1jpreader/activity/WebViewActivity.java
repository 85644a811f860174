/*
 * Screen that shows a linked web page for a scanned item in a WebView, with a bottom bar to open a
 * PDF, retry the link, scan again, go back or share. initView reads the views and the intent
 * extras, sets up the WebView and, unless type is "0", loads linkUrl through loadPage, which
 * checks the network first. The WebView client keeps linkUrl and rdDetail pages inside this
 * WebView, sends PMDA drug index pages to an external browser and opens any other link in
 * ShowWebViewActivity. Load results switch the progress bar, the error layout and whether the link
 * button can be pressed.
 */
package com.jalvedor.app.gs1jpreader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.helper.NetworkUtil;
import app.helper.ShareUtil;

import com.jalvedor.app.gs1jpreader.R;
import com.jalvedor.library.base.android.web.WebUtil;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import base.BaseActivity;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    public WebView webView;
    public ProgressBar progressBar;
    public ImageView backButton;
    public ImageView shareButton;
    public TextView titleView;
    public Button pdfButton;
    public Button linkButton;
    public Button scanButton;
    public LinearLayout netErrorLayout;
    public LinearLayout bottomLayout;

    /**
     * These empty defaults hold only until initView; getStringExtra returns null for a missing
     * extra, so these fields can become null.
     */
    public String pdfUrl = "";
    public String linkUrl = "";
    public String title = "";
    public String type = "";
    /**
     * When true, the bottom bar with its PDF, link and scan buttons is hidden.
     */
    public boolean hideBottom = false;
    public String gtin = "";

    /**
     * Dispatches by view id for every view that initView registers with this listener.
     */
    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        // Sends both local broadcast actions in this order and then closes this screen, so any
        // receiver registered for them in this process hears them as this screen goes away.
        if (R.id.btn_scan == id) {
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
            manager.sendBroadcast(new Intent("com.jalvedor.app.gs1jpreader.activity.BarCodeDBDetailActivity.close"));
            manager.sendBroadcast(new Intent("com.jalvedor.app.gs1jpreader.CameraXActivity.scan"));
            finish();
        } else if (R.id.iv_back == id) {
            finish();
        } else if (R.id.ll_net_error == id || R.id.btn_link == id) {
            netErrorLayout.setVisibility(View.GONE);
            progressBar.setVisibility(ProgressBar.VISIBLE);
            loadPage(linkUrl);
        } else if (R.id.btn_pdf == id) {
            // With no PDF URL the button does nothing.
            if (TextUtils.isEmpty(pdfUrl)) {
                return;
            }
            // Passes the PDF URL, the link URL, a display name and gtin to PillPdfInfoActivity,
            // then finishes, so going back does not return here.
            final Intent intent = new Intent(this, PillPdfInfoActivity.class);
            intent.putExtra("PDF_URL", pdfUrl);
            intent.putExtra("LINK_URL", linkUrl);
            intent.putExtra("PDF_NAME", "添付文書");
            intent.putExtra("gtin", gtin);
            startActivity(intent);
            finish();
        } else if (R.id.iv_share_detail == id) {
            shareRelatedDocs();
        }
    }

    /**
     * Must run after setContentView, because every findViewById here looks in activity_web_view;
     * onCreate keeps that order.
     */
    public final void initView() {
        progressBar = findViewById(R.id.progressBar);
        netErrorLayout = findViewById(R.id.ll_net_error);
        netErrorLayout.setOnClickListener(this);
        bottomLayout = findViewById(R.id.ll_bottom_main);
        pdfButton = findViewById(R.id.btn_pdf);
        pdfButton.setOnClickListener(this);
        linkButton = findViewById(R.id.btn_link);
        linkButton.setOnClickListener(this);
        scanButton = findViewById(R.id.btn_scan);
        scanButton.setOnClickListener(this);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        shareButton = findViewById(R.id.iv_share_detail);
        shareButton.setOnClickListener(this);
        titleView = findViewById(R.id.tv_name);

        // Extras replace the defaults only when an intent exists; hideBottom falls back to false
        // when its extra is absent.
        final Intent intent = getIntent();
        if (intent != null) {
            pdfUrl = intent.getStringExtra("pdfUrl");
            linkUrl = intent.getStringExtra("linkUrl");
            title = intent.getStringExtra("title");
            type = intent.getStringExtra("type");
            hideBottom = intent.getBooleanExtra("hideBottom", false);
            gtin = intent.getStringExtra("gtin");
        }
        if (hideBottom) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        titleView.setText(title);
        webView = findViewById(R.id.webview);
        // Clears the WebView cache, disk files included, so each opening fetches the page again.
        webView.clearCache(true);
        WebSettings webSettings = webView.getSettings();
        // JavaScript, DOM storage, zoom with hidden controls, and a wide viewport with overview
        // mode let desktop-width pages fit the screen and be pinched; the mixed-content mode lets
        // https pages load http resources.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                // A finished page hides progress and the error layout and disables the link
                // button, which stays disabled until an error or a failed network check enables it
                // again.
                progressBar.setVisibility(ProgressBar.GONE);
                netErrorLayout.setVisibility(View.GONE);
                linkButton.setEnabled(false);
            }

            @Override
            public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
                // After an error, the enabled link button acts as the retry control.
                netErrorLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(ProgressBar.GONE);
                linkButton.setEnabled(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                if (linkUrl.equals(url) || url.contains("PmdaSearch/rdDetail")) {
                    view.loadUrl(url);
                } else {
                    if (url.contains("https://www.pmda.go.jp/drugs") && url.contains("index.html")) {
                        WebUtil.jumpWebBrowser(WebViewActivity.this, url, "ブラウザを選択", () ->
                                Toast.makeText(WebViewActivity.this,
                                        WebViewActivity.this.getString(R.string.common_error),
                                        Toast.LENGTH_SHORT).show()
                        );
                    } else {
                        Intent intent = new Intent(WebViewActivity.this, ShowWebViewActivity.class);
                        intent.putExtra("URL", url);
                        startActivity(intent);
                    }
                }
                // Returning true means the WebView never navigates by itself; the in-place case
                // loads explicitly through view.loadUrl.
                return true;
            }
        });

        // A type of "0" opens the screen without loading linkUrl; any other value, null included,
        // loads it at once.
        if (!"0".equals(type)) {
            loadPage(linkUrl);
        }
    }

    @Override
    public boolean usesTitleBar() {
        return false;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initView();
    }

    /**
     * For example, gtin 4987 gives a subject with "(4987)" in it and a text made of that subject,
     * a newline and linkUrl. Any exception from ShareUtil is printed and reported with the generic
     * error toast.
     */
    public final void shareRelatedDocs() {
        final String subject = "GTINコード(" + gtin + ")の関連文書";
        final String text = subject + "\n" + this.linkUrl;
        try {
            ShareUtil.shareText(this, subject, text);
        } catch (Exception e) {
            e.printStackTrace();
            showErrorToast();
        }
    }

    public final void showErrorToast() {
        Toast.makeText(this, this.getString(R.string.common_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * Loads only when NetworkUtil reports a connection, clearing history first so back navigation
     * does not reach earlier pages. With no network it shows the same error state as
     * onReceivedError and leaves the WebView unchanged.
     */
    public void loadPage(final String url) {
        final boolean isNetAvailable = NetworkUtil.isNetworkAvailable(this);
        if (isNetAvailable) {
            webView.setVisibility(View.VISIBLE);
            webView.clearHistory();
            webView.loadUrl(url);
        } else {
            netErrorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(ProgressBar.GONE);
            linkButton.setEnabled(true);
        }
    }
}
