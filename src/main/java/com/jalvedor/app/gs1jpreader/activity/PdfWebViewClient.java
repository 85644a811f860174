/*
 * WebViewClient for WebViewPDFAutoShowActivity that reads and changes the activity's public views
 * and its resolvedUrl. A link to the resolved URL is checked again off the UI thread with
 * WebUtil.urlIsPDF, and PdfUrlCheckCallback then shows it as a PDF or as a web page. Any other
 * link opens in ShowWebViewActivity. A finished page hides the progress bar, and a load error
 * shows the error layout.
 */
package com.jalvedor.app.gs1jpreader.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvedor.app.gs1jpreader.MyApplication;
import com.jalvedor.library.base.android.log.PrintLineLog;
import com.jalvedor.library.base.android.web.WebUtil;

public class PdfWebViewClient extends WebViewClient {

    public final WebViewPDFAutoShowActivity activity;

    public PdfWebViewClient(WebViewPDFAutoShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        PrintLineLog.i("WebViewPDFAutoShow", "onPageFinished() enter");
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        PrintLineLog.i("WebViewPDFAutoShow", "shouldOverrideUrlLoading() enter");
        PrintLineLog.i("WebViewPDFAutoShow", "shouldOverrideUrlLoading() url=" + url);

        // Only the URL that checkUrlAndLoad resolved stays on this screen; TextUtils.equals also
        // counts two nulls as equal.
        if (TextUtils.equals(url, activity.resolvedUrl)) {
            WebUtil.urlIsPDF(url, MyApplication.getInstance().appExecutors.networkIO(), new PdfUrlCheckCallback(this, url));
        } else {
            Intent intent = new Intent(activity, ShowWebViewActivity.class);
            intent.putExtra("URL", url);
            intent.putExtra("isPrivatePolicy", true);
            activity.startActivity(intent);
        }
        // Returning true for every URL stops the WebView from navigating by itself;
        // PdfWebLoadRunnable or loadPdf then decides what is displayed.
        return true;
    }
}
