/*
 * Routes every link that the WebView in ShowWebViewActivity would follow, and writes the
 * activity's public fields and views directly. For each non-empty URL it first clears pdfUrl and
 * pdfVisible, then asks WebUtil.urlIsPDF on the network executor. On the UI thread it then opens
 * the PDF via loadPdf, sends the drugs-site index page to an external app, or loads the URL in the
 * same WebView. Load errors swap the WebView for the error layout, and a finished page hides the
 * progress bar.
 */
package com.jalvedor.app.gs1jpreader.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.res2.StringIds;

import com.jalvedor.app.gs1jpreader.MyApplication;
import com.jalvedor.library.base.android.web.WebUtil;

public class ShowWebViewClient extends WebViewClient {
    private final ShowWebViewActivity activity;

    public ShowWebViewClient(ShowWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            // Cleared before the asynchronous check, so a PDF URL from an earlier link is not used
            // while this one is being tested.
            activity.pdfVisible = false;
            activity.pdfUrl = "";
            WebUtil.urlIsPDF(url, MyApplication.getInstance().appExecutors.networkIO(), isPdf -> {
                activity.runOnUiThread(() -> {
                    if (isPdf) {
                        activity.pdfUrl = url;
                    }
                    // Shown for both branches; the external-app branch hides it again because
                    // nothing loads in the WebView.
                    activity.progressBar.setVisibility(View.VISIBLE);
                    if (isPdf) {
                        // Marks a PDF opened from a page link, so back hides it and returns to the
                        // page.
                        activity.pdfVisible = true;
                        activity.pdfUrl = url;
                        activity.loadPdf();
                    } else {
                        if (url.contains("https://www.pmda.go.jp/drugs") && url.contains("index.html")) {
                            activity.progressBar.setVisibility(View.GONE);
                            Intent browserIntent = new Intent();
                            browserIntent.setAction(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse(url);
                            browserIntent.setData(uri);
                            if (activity.getPackageManager().resolveActivity(browserIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                                activity.startActivity(browserIntent);
                            } else {
                                browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                                browserIntent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                                if (activity.getPackageManager().resolveActivity(browserIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                                    activity.startActivity(browserIntent);
                                } else {
                                    Toast.makeText(activity, activity.getString(StringIds.common_error), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            // Loaded directly into the view, bypassing loadWebUrl's network check
                            // and history clearing.
                            view.loadUrl(url);
                        }
                    }
                });
            });
        }
        // Always true, so the WebView never navigates on its own. Every load happens in the
        // callback above, and an empty URL is simply dropped.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String msg, String url) {
        // Hides the WebView and shows the error layout, whose tap reruns the activity's retryLoad.
        activity.webView.setVisibility(View.INVISIBLE);
        activity.netErrorLayout.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
    }
}
