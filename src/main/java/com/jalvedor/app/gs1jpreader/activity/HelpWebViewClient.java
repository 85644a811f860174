/*
 * Handles help WebView events for HelpActivity: it hides the progress bar when a page finishes and
 * shows the error panel on load errors.
 */
package com.jalvedor.app.gs1jpreader.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvedor.app.gs1jpreader.MyApplication;
import com.jalvedor.library.base.android.web.WebUtil;

public class HelpWebViewClient extends WebViewClient {
    public final HelpActivity helpActivity;

    public HelpWebViewClient(HelpActivity activity) {
        helpActivity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        helpActivity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        WebUtil.urlIsPDF(url, MyApplication.getInstance().appExecutors.networkIO(), new UrlCheckCallback(this, url));
        // Returning true stops the WebView from loading the link itself; UrlCheckCallback later
        // opens it as a PDF or loads it.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        helpActivity.netErrorLayout.setVisibility(View.VISIBLE);
    }
}
