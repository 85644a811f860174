/*
 * Carries the address of a link tap, together with its PDF check result, onto the activity's UI
 * thread, where UrlPdfCheckResultRunnable acts on it.
 */
package com.jalvedor.app.gs1jpreader.activity;

import com.jalvedor.library.base.android.web.WebUtil;

public class UrlPdfCheckCallback implements WebUtil.PDFCheckCallback {

    public final PillPdfInfoWebViewClient client;
    public final String url;

    public UrlPdfCheckCallback(PillPdfInfoWebViewClient client, String url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public void isPDF(final boolean isPdf) {
        client.activity.runOnUiThread(new UrlPdfCheckResultRunnable(this, isPdf));
    }

}
