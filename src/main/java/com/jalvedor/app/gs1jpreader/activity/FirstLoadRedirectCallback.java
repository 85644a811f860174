/*
 * Takes the final address that pdfUrl redirects to, stores it on the activity and asks WebUtil, on
 * the shared network executor, whether it is a PDF; RedirectPdfCheckCallback receives the answer.
 */
package com.jalvedor.app.gs1jpreader.activity;

import com.jalvedor.app.gs1jpreader.MyApplication;
import com.jalvedor.library.base.android.log.PrintLineLog;
import com.jalvedor.library.base.android.web.WebUtil;

public class FirstLoadRedirectCallback implements WebUtil.RedirectUrlCallback {
    private static final String TAG = "PillPdfInfo";

    public final PillPdfInfoActivity activity;
    public final long startTime;

    public FirstLoadRedirectCallback(PillPdfInfoActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public void onRedirectUrl(String url) {
        //网址重定向的最终地址为pdf，直接原生展示，否则使用webView展示
        PrintLineLog.i(TAG, "first load onRedirectUrl url=" + url);

        // Stored before the check starts, because the web view client compares finished pages
        // against it and the PDF branch loads from it.
        activity.redirectUrl = url;
        //check whether it is a pdf
        WebUtil.PDFCheckCallback pdfCheckCallback = new RedirectPdfCheckCallback(this, url);
        WebUtil.urlIsPDF(activity.redirectUrl, MyApplication.getInstance().appExecutors.networkIO(), pdfCheckCallback);
    }
}
