package com.jalvedor.app.gs1jpreader.activity;

import android.view.View;

/**
 * Runs on the UI thread. Shows the checked URL in the WebView and hides the PDF view, as
 * loadWebViewUrl does.
 */
public class PdfWebLoadRunnable implements Runnable {

    public final PdfUrlCheckCallback callback;

    public PdfWebLoadRunnable(final PdfUrlCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.client.activity.webView.loadUrl(this.callback.url);
        this.callback.client.activity.webView.setVisibility(View.VISIBLE);
        this.callback.client.activity.pdfView.setVisibility(View.INVISIBLE);
    }
}
