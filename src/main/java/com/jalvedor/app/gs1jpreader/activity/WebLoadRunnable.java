/*
 * Loads a non-PDF link in the help WebView on the UI thread, and makes the WebView visible in
 * place of the PDF view.
 */
package com.jalvedor.app.gs1jpreader.activity;

import android.view.View;

public class WebLoadRunnable implements Runnable {
    public final UrlCheckCallback urlCheckCallback;

    public WebLoadRunnable(UrlCheckCallback callback) {
        urlCheckCallback = callback;
    }

    @Override
    public void run() {
        urlCheckCallback.webViewClient.helpActivity.webView.loadUrl(urlCheckCallback.url);
        urlCheckCallback.webViewClient.helpActivity.webView.setVisibility(View.VISIBLE);
        urlCheckCallback.webViewClient.helpActivity.pdfView.setVisibility(View.INVISIBLE);
    }
}
