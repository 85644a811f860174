/*
 * Acts on the UI thread on a link the WebView was asked to follow, once its PDF check is back. The
 * activity's pageFinished flag splits the cases. After the final page has loaded, a link opens
 * outside this screen. Before that, it is treated as another step of the first load and shown here
 * as a PDF, in an external browser or in the WebView.
 */
package com.jalvedor.app.gs1jpreader.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.jalvedor.library.base.android.web.WebUtil;

import app.res2.StringIds;

public class UrlPdfCheckResultRunnable implements Runnable {

    public final boolean isPdf;
    public final UrlPdfCheckCallback callback;

    public UrlPdfCheckResultRunnable(UrlPdfCheckCallback callback, boolean isPdf) {
        this.callback = callback;
        this.isPdf = isPdf;
    }

    @Override
    public void run() {
        if(callback.client.activity.pageFinished){
            // After page finish the PDF result is ignored. Drug-site index pages go to a browser
            // chooser, with ToastErrorRunnable handed over, and all other links open in
            // ShowWebViewActivity.
            if(callback.url.contains("https://www.pmda.go.jp/drugs")&& callback.url.contains("index.html")){
                WebUtil.jumpWebBrowser(callback.client.activity,callback.url,"ブラウザを選択",new ToastErrorRunnable(this));
            }else{
                Intent intent = new Intent(callback.client.activity, ShowWebViewActivity.class);
                intent.putExtra("URL", callback.url);
                callback.client.activity.startActivity(intent);
            }
        }else {
            callback.client.activity.progressBar.setVisibility(View.VISIBLE);
            if (isPdf) {
                // pdfUrl is replaced so that sharing and a later retry use the PDF actually found.
                callback.client.activity.pdfUrl = callback.url;
                callback.client.activity.loadPdf(callback.url);
            } else {
                if (callback.url.contains("https://www.pmda.go.jp/drugs") &&
                        callback.url.contains("index.html")) {
                    callback.client.activity.progressBar.setVisibility(View.GONE);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(callback.url);
                    intent.setData(uri);
                    PackageManager pm = callback.client.activity.getPackageManager();
                    // Same browser fallback as the first-load path: any viewer first, then the
                    // stock browser component, then the error toast.
                    if (pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {//判断是否安装系统默认浏览器
                        callback.client.activity.startActivity(intent);//启动外部浏览器
                    } else {
                        Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                        intent2.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                        if (pm.resolveActivity(intent2, PackageManager.MATCH_DEFAULT_ONLY) != null) {//判断是否安装专用浏览器
                            callback.client.activity.startActivity(intent2);//启动外部浏览器
                        } else {
                            Toast.makeText(callback.client.activity, callback.client.activity.getString(StringIds.common_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else {
                    // The PDF view is hidden so it does not cover the WebView page.
                    callback.client.activity.pdfView.setVisibility(View.INVISIBLE);
                    callback.client.activity.loadInWebView(callback.url);
                }
            }
        }
    }
}
