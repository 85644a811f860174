/*
 * Bridges WebView events back to PillPdfInfoActivity. It marks the page finished, shows the error
 * layout on load errors and stops the WebView from navigating on its own, sending each requested
 * address to an asynchronous PDF check whose result UrlPdfCheckCallback handles.
 */
package com.jalvedor.app.gs1jpreader.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvedor.app.gs1jpreader.MyApplication;
import com.jalvedor.library.base.android.log.PrintLineLog;
import com.jalvedor.library.base.android.web.WebUtil;

public class PillPdfInfoWebViewClient extends WebViewClient {
    private static final String TAG = "PillPdfInfo";

    public final PillPdfInfoActivity activity;


    public PillPdfInfoWebViewClient(PillPdfInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        PrintLineLog.i(TAG, "onPageFinished() enter");
        PrintLineLog.i(TAG, "onPageFinished() url=" + url);
        // Only the final redirect target counts as finished. Earlier pages in the chain leave
        // pageFinished false and the progress bar visible.
        if(TextUtils.equals(url, activity.redirectUrl)) {
            activity.pageFinished = true;
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.webView.setVisibility(View.INVISIBLE);
        activity.netErrorLayout.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.GONE);
        activity.pdfBtn.setEnabled(true);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        PrintLineLog.i(TAG, "shouldOverrideUrlLoading() enter");
        PrintLineLog.i(TAG, "shouldOverrideUrlLoading() url=" + url);
        // Always returning true means the WebView never follows a link itself, even an empty one.
        // Non-empty addresses are checked and then handled by UrlPdfCheckResultRunnable.
        if (!TextUtils.isEmpty(url)) {
            WebUtil.urlIsPDF(url, MyApplication.getInstance().appExecutors.networkIO(), new UrlPdfCheckCallback(this, url));
        }
        return true;
    }

}
