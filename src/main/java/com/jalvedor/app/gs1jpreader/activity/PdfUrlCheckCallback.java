/*
 * Receives the WebUtil.urlIsPDF result for one URL and moves to the UI thread. A PDF goes to
 * PdfLoadRunnable, and anything else goes to PdfWebLoadRunnable, which shows it in the WebView.
 */
package com.jalvedor.app.gs1jpreader.activity;

import com.jalvedor.library.base.android.web.WebUtil;

public class PdfUrlCheckCallback implements WebUtil.PDFCheckCallback {
    public final PdfWebViewClient client;
    public final String url;

    public PdfUrlCheckCallback(PdfWebViewClient client, String url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public void isPDF(final boolean isPdf) {
        if (isPdf) {
            client.activity.runOnUiThread(new PdfLoadRunnable(this));
        } else {
            client.activity.runOnUiThread(new PdfWebLoadRunnable(this));
        }
    }
}
