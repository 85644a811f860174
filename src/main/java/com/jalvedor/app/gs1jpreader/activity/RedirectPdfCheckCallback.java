/*
 * Receives the PDF check result for the redirect target and logs the milliseconds since
 * checkRedirectUrl began. It then hands the result to RedirectPdfCheckResultRunnable on the
 * activity's UI thread.
 */
package com.jalvedor.app.gs1jpreader.activity;

import com.jalvedor.library.base.android.log.PrintLineLog;
import com.jalvedor.library.base.android.web.WebUtil;

public class RedirectPdfCheckCallback implements WebUtil.PDFCheckCallback {
    private static final String TAG = "PillPdfInfo";

    public final FirstLoadRedirectCallback firstLoadCallback;
    public final String redirectUrl;

    public RedirectPdfCheckCallback(FirstLoadRedirectCallback firstLoadCallback, String redirectUrl) {
        this.firstLoadCallback = firstLoadCallback;
        this.redirectUrl = redirectUrl;
    }

    @Override
    public void isPDF(final boolean isPdf) {
        // For example, a startTime of 1000 and a current time of 1450 log "use time=450".
        PrintLineLog.i(TAG, "redirect and check is pdf use time=" +
                (System.currentTimeMillis() - firstLoadCallback.startTime));
        firstLoadCallback.activity.runOnUiThread(new RedirectPdfCheckResultRunnable(this, isPdf));
    }
}
