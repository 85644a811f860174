/*
 * Runnable posted to the UI thread by PdfUrlCheckCallback; it hands the checked URL to the
 * activity's loadPdf.
 */
package com.jalvedor.app.gs1jpreader.activity;

public class PdfLoadRunnable implements Runnable {
    public final PdfUrlCheckCallback callback;

    public PdfLoadRunnable(final PdfUrlCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.client.activity.loadPdf(this.callback.url);
    }
}
