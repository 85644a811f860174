/*
 * Decides on the UI thread how the first-loaded document is shown. A PDF goes to loadPdf with the
 * stored redirect address, an index.html page under the drug-site prefix checked below opens in an
 * external browser, and anything else loads in the activity's WebView.
 */
package com.jalvedor.app.gs1jpreader.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.res2.StringIds;

public class RedirectPdfCheckResultRunnable implements Runnable {


    public final boolean isPdf;
    public final RedirectPdfCheckCallback callback;

    public RedirectPdfCheckResultRunnable(RedirectPdfCheckCallback callback, boolean isPdf) {
        this.callback = callback;
        this.isPdf = isPdf;
    }

    @Override
    public void run() {
        if (isPdf) {
            // Reads activity.redirectUrl, which FirstLoadRedirectCallback set just before the
            // check started.
            callback.firstLoadCallback.activity.loadPdf(callback.firstLoadCallback.activity.redirectUrl);
        } else {
            if (callback.redirectUrl.contains("https://www.pmda.go.jp/drugs") && callback.redirectUrl.contains("index.html")) {
                // Progress is hidden because this activity will not show the page itself.
                callback.firstLoadCallback.activity.progressBar.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(callback.redirectUrl);
                intent.setData(uri);
                PackageManager pm = callback.firstLoadCallback.activity.getPackageManager();
                // Tries any app that can view the address first. If none resolves, it tries the
                // stock browser component named below, and if that is missing too, it shows the
                // common error toast.
                if (pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {//判断是否安装系统默认浏览器
                    callback.firstLoadCallback.activity.startActivity(intent);//启动外部浏览器
                } else {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                    intent2.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    if (pm.resolveActivity(intent2, PackageManager.MATCH_DEFAULT_ONLY) != null) {//判断是否安装专用浏览器
                        callback.firstLoadCallback.activity.startActivity(intent2);//启动外部浏览器
                    } else {
                        Toast.makeText(callback.firstLoadCallback.activity, callback.firstLoadCallback.activity.getString(StringIds.common_error), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                callback.firstLoadCallback.activity.loadInWebView(callback.redirectUrl);
            }
        }
    }
}
