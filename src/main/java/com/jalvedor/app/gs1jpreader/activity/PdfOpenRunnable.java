/*
 * Posted to the UI thread to open the checked link as a PDF through HelpActivity.showPdf.
 */
package com.jalvedor.app.gs1jpreader.activity;

public class PdfOpenRunnable implements Runnable {
    public final UrlCheckCallback urlCheckCallback;

    public PdfOpenRunnable(UrlCheckCallback callback) {
        urlCheckCallback = callback;
    }

    @Override
    public void run() {
        urlCheckCallback.webViewClient.helpActivity.showPdf(urlCheckCallback.url);
    }
}
