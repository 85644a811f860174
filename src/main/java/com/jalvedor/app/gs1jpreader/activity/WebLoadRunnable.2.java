package com.jalvedor.app.gs1jpreader.activity;

import android.view.View;

/**
 * Runs on the UI thread. Shows the checked URL in the WebView and hides the PDF view, as
 * loadWebViewUrl2 does.
 */
public class WebLoadRunnable implements Runnable {

    public final UrlPdfCheckCallback callback;

    public WebLoadRunnable(final UrlPdfCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.client.activity.webView.loadUrl(this.callback.url);
        this.callback.client.activity.webView.setVisibility(View.VISIBLE);
        this.callback.client.activity.pdfView.setVisibility(View.INVISIBLE);
    }
}
