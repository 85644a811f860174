/*
 * Receives the PDF check for a link tapped in the help page and posts the matching action to the
 * UI thread: PdfOpenRunnable for a PDF, WebLoadRunnable otherwise, both reading the client and URL
 * kept here.
 */
package com.jalvedor.app.gs1jpreader.activity;

import com.jalvedor.library.base.android.web.WebUtil;

public class UrlCheckCallback implements WebUtil.PDFCheckCallback {

    public final HelpWebViewClient webViewClient;
    public final String url;

    public UrlCheckCallback(HelpWebViewClient client, String address) {
        webViewClient = client;
        url = address;
    }

    @Override
    public void isPDF(boolean isPdf) {
        if (isPdf) {
            webViewClient.helpActivity.runOnUiThread(new PdfOpenRunnable(this));
        } else {
            webViewClient.helpActivity.runOnUiThread(new WebLoadRunnable(this));
        }
    }
}
