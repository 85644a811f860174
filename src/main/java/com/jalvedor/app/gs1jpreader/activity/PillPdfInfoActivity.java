/*
 * Shows a product's document either as a PDF, cached or downloaded, or as a page in an embedded
 * WebView. onCreate picks a storage folder, reads the intent extras, configures the WebView and
 * calls checkRedirectUrl. That call starts a chain, FirstLoadRedirectCallback then
 * RedirectPdfCheckCallback then RedirectPdfCheckResultRunnable, which ends in loadPdf,
 * loadInWebView or an external browser. loadPdf reuses a file named after the URL's hash or
 * downloads it through PdfDownloader, and displayPdf renders it. Views and fields such as
 * redirectUrl and pageFinished are public because those helper classes and the web view client
 * read and write them directly.
 */
package com.jalvedor.app.gs1jpreader.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.helper.DirectoryUtil;
import app.helper.HashUtil;
import app.helper.NetworkUtil;
import app.helper.ShareUtil;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.jalvedor.app.gs1jpreader.MyApplication;
import com.jalvedor.library.base.android.web.WebUtil;

import app.res2.LayoutIds;
import app.res2.StringIds;
import app.res2.ViewIds;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;

import download.DownloadListener;
import download.DownloadTask;
import download.PdfDownloader;

import base.BaseActivity;

/**
 * pdf info
 */
public class PillPdfInfoActivity extends BaseActivity implements View.OnClickListener {

    public PDFView pdfView;
    public TextView nameText;//title pdf name
    public Button pdfBtn;//show pdf view btn
    public Button linkBtn;//show link view btn
    public Button scanBtn;//show scan btn
    public ImageView backBtn;//back or complete btn
    public ImageView shareImg;//share btn
    /**
     * Folder for cached PDFs. It ends in a separator so a file name can be appended directly, and
     * it is set once in onCreate.
     */
    public String pdfDir;
    /**
     * These empty defaults are overwritten in onCreate by the intent extras, and a missing extra
     * gives null, so code reading them must accept null as well as empty.
     */
    public String pdfUrl = "";
    public String linkUrl = "";
    public String pdfName = "";
    /**
     * Path of the most recently started download.
     */
    public String localPdfPath = "";
    public LinearLayout netErrorLayout;
    public TextView retryTxt;
    public TextView errorInfoText; // error text
    public ProgressBar progressBar; // progress bar
    public LinearLayout bottomLayout;
    public boolean hideBottom = false;

    public WebView webView;
    /**
     * Final address reached by following pdfUrl's redirects. FirstLoadRedirectCallback writes it,
     * and it is null until then.
     */
    public String redirectUrl;
    /**
     * True once the WebView has finished loading redirectUrl itself. From then on, link taps
     * inside the page open outside this screen instead of replacing its content (see
     * UrlPdfCheckResultRunnable). Only reloadPage sets it back to false.
     */
    public boolean pageFinished;
    public String gtin = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_pill_pdf_info);

        errorInfoText = findViewById(ViewIds.tv_error_info);
        progressBar = findViewById(ViewIds.progressBar);
        pdfBtn = findViewById(ViewIds.btn_pdf);
        pdfBtn.setOnClickListener(this);
        linkBtn = findViewById(ViewIds.btn_link);
        linkBtn.setOnClickListener(this);
        scanBtn = findViewById(ViewIds.btn_scan);
        scanBtn.setOnClickListener(this);
        backBtn = findViewById(ViewIds.iv_back);
        backBtn.setOnClickListener(this);
        shareImg = findViewById(ViewIds.iv_share_detail);
        shareImg.setOnClickListener(this);
        bottomLayout = findViewById(ViewIds.ll_bottom_main);
        nameText = findViewById(ViewIds.tv_name);
        pdfView = findViewById(ViewIds.pdfView);
        netErrorLayout = findViewById(ViewIds.ll_net_error);
        netErrorLayout.setOnClickListener(this);
        retryTxt = findViewById(ViewIds.tv_again_net_error);
        retryTxt.setOnClickListener(this);
        // Prefers the app-specific external "pdf" folder. getExternalFilesDir returns null when
        // external storage is unavailable, and in that case the internal file path of the same
        // name is used.
        File pdfPath = PillPdfInfoActivity.this.getExternalFilesDir("pdf");
        if (pdfPath == null) {
            File internalPdfPath = this.getFileStreamPath("pdf");
            if (internalPdfPath != null) {
                pdfDir = internalPdfPath.getAbsolutePath() + File.separator;
            } else {
                this.finish();
            }
        } else {
            pdfDir = pdfPath.getAbsolutePath() + File.separator;
        }
        // The folder must exist before any download writes into it.
        DirectoryUtil.createDirectory(pdfDir);
        Intent intent = this.getIntent();
        if (null != intent) {
            pdfUrl = intent.getStringExtra("PDF_URL");
            pdfName = intent.getStringExtra("PDF_NAME");
            linkUrl = intent.getStringExtra("LINK_URL");
            // The bottom bar shows unless the caller passes true, because the extra defaults to
            // false.
            hideBottom = intent.getBooleanExtra("HIDE_BOTTOM", false);
            gtin = intent.getStringExtra("gtin");
            if (hideBottom) {
                bottomLayout.setVisibility(View.GONE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
            }
            nameText.setText(pdfName);
        }

        webView = findViewById(ViewIds.webview);
        // Clears the WebView's cache, disk files included, before the settings below are applied.
        webView.clearCache(true);
        WebSettings mWebSettings = webView.getSettings();
        // JavaScript and DOM storage let script-driven pages run. The wide viewport with overview
        // mode fits a page to the screen width, and pinch zoom works without on-screen zoom
        // buttons.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setLoadWithOverviewMode(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Lets an https page load http sub-resources.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // The client intercepts every navigation and reports page finish and load errors back to
        // this activity.
        webView.setWebViewClient(new PillPdfInfoWebViewClient(this));

        // Starts the first load. Everything after this happens in asynchronous callbacks.
        checkRedirectUrl();
    }

    /**
     * onclick
     *
     * @param view view
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (ViewIds.btn_scan == id) {//scan btn
            // Sends the two local broadcasts named below, the detail-screen close first and the
            // scan second, then finishes this screen.
            LocalBroadcastManager localBroadcaster = LocalBroadcastManager.getInstance(this);
            localBroadcaster.sendBroadcast(new Intent("com.jalvedor.app.gs1jpreader.activity.BarCodeDBDetailActivity.close"));
            localBroadcaster.sendBroadcast(new Intent("com.jalvedor.app.gs1jpreader.CameraXActivity.scan"));
            finish();
        } else if (ViewIds.iv_back == id) {//back
            finish();
        } else if (ViewIds.ll_net_error == id || ViewIds.btn_pdf == id || ViewIds.tv_again_net_error == id) {
            reloadPage();
        } else if (ViewIds.btn_link == id) {//link btn
            // Nothing is opened when no link was passed, whether the extra was null or empty.
            if (TextUtils.isEmpty(linkUrl)) {
                return;
            }
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("pdfUrl", pdfUrl);
            intent.putExtra("linkUrl", linkUrl);
            intent.putExtra("title", "関連文書");
            intent.putExtra("type", "1");
            intent.putExtra("gtin", gtin);
            startActivity(intent);
            // This screen is closed, so going back from the link screen does not return here.
            finish();
        } else if (ViewIds.iv_share_detail == id) {
            shareDocument();
        }
    }

    public final void reloadPage() {
        //reload
        pageFinished = false;
        checkRedirectUrl();
    }


    public final void shareDocument() {
        // For gtin 123 the subject is GTINコード(123)の添付文書, and the text adds a newline and pdfUrl,
        // which is either the address passed in or a PDF link later followed from the page.
        String subject = "GTINコード(" + gtin + ")の添付文書";
        String text = subject + "\n" + pdfUrl;
        // share
        try {
            ShareUtil.shareText(this, subject, text);
        } catch (Exception e) {
            e.printStackTrace();
            showCommonError();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The work is posted 100 ms later rather than run inside the change callback. It then
        // scrolls back to the top-left of the document and renders the pages again, and any
        // exception is only printed.
        pdfView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    pdfView.moveTo(0, 0);
                    pdfView.loadPages();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100);

    }

    public final void loadPdf(final String url) {
        // Null or empty URLs are ignored. Otherwise the cache name is HashUtil.md5Hex of the URL
        // plus ".pdf", so the same URL always maps to the same file and a second open skips the
        // network.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String fileName = HashUtil.md5Hex(url, false);
        File pdfFile = new File(pdfDir + fileName + ".pdf");
        // Hides any earlier error and shows progress before choosing between cache and download.
        // displayPdf's load or error listener hides the progress bar again, and so does a download
        // error.
        netErrorLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // Only existence is checked here. A file that fails to render is deleted in displayPdf, so
        // the next attempt downloads it again.
        if (pdfFile.exists()) {
            displayPdf(pdfFile);
        } else {
            downloadPdf(url);
        }
    }

    //下载pdf文件
    public final void downloadPdf(final String url) {
        // Recomputes the same hash-based path as loadPdf and records it in localPdfPath, which the
        // completion listeners read.
        String fileName = HashUtil.md5Hex(url, false);
        localPdfPath = pdfDir + fileName + ".pdf";
        if (TextUtils.isEmpty(localPdfPath)) {
            return;
        }
        PdfDownloader pdfDownloader = PdfDownloader.getInstance();
        // PdfDownloader is one shared instance asked about this URL and path pair, so a download
        // of the same file started by an earlier opening of this screen can still be running.
        int pdfStatus = pdfDownloader.getStatus(url, localPdfPath);
        // a download of this file is already running: only attach the listener
        if (PdfDownloader.STATUS_RUNNING == pdfStatus) {
            // Instead of starting a second download into the same file, the running task gets this
            // activity's listener, so its completion is shown here.
            pdfDownloader.replaceListener(url, localPdfPath, new DownloadListener() {
                @Override
                public void onCompleted(DownloadTask task) {
                    // No thread switch is needed here because displayPdf moves to the UI thread
                    // itself.
                    displayPdf(new File(localPdfPath));
                }

                @Override
                public void onError(DownloadTask task, Throwable exception) {
                    // Errors switch to the UI thread, show the network error layout, re-enable
                    // pdfBtn for a retry and hide progress.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            errorInfoText.setText(StringIds.pdf_activity_net_error);
                            pdfBtn.setEnabled(true);
                            netErrorLayout.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }

                // Paused, pending, progress and warning events are not reflected in the UI.
                @Override
                public void onPaused(DownloadTask task, int bytesWritten, int totalBytes) {

                }

                @Override
                public void onPending(DownloadTask task, int bytesWritten, int totalBytes) {

                }

                @Override
                public void onProgress(DownloadTask task, int bytesWritten, int totalBytes) {

                }

                @Override
                public void onWarn(DownloadTask task) {

                }
            });
        } else {
            // When no download is running, a new task is built for the target path, with the same
            // completion and error handling as above, and started.
            pdfDownloader.create(url)
                    .setPath(localPdfPath)
                    .setListener(new DownloadListener() {
                        @Override
                        public void onCompleted(DownloadTask task) {
                            displayPdf(new File(localPdfPath));
                        }

                        @Override
                        public void onError(DownloadTask task, Throwable exception) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    errorInfoText.setText(StringIds.pdf_activity_net_error);
                                    pdfBtn.setEnabled(true);
                                    netErrorLayout.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                }
                            });
                        }

                        @Override
                        public void onPaused(DownloadTask task, int bytesWritten, int totalBytes) {

                        }

                        @Override
                        public void onPending(DownloadTask task, int bytesWritten, int totalBytes) {

                        }

                        @Override
                        public void onProgress(DownloadTask task, int bytesWritten, int totalBytes) {

                        }

                        @Override
                        public void onWarn(DownloadTask task) {

                        }
                    })
                    .start();
        }
    }

    public final void checkRedirectUrl() {
        long startTime = System.currentTimeMillis();
        // startTime is captured so the time for the redirect lookup plus the PDF check can be
        // logged later. The lookup runs on the shared network executor and answers through
        // FirstLoadRedirectCallback.
        WebUtil.getRedirectUrl(pdfUrl, MyApplication.getInstance().appExecutors.networkIO(), new FirstLoadRedirectCallback(this, startTime));
    }

    public final void displayPdf(final File pdfFile) {
        // Runs on the UI thread because download callbacks can arrive on another thread. The PDF
        // view replaces the WebView, which is made invisible rather than gone.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pdfView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
                pdfView.fromFile(pdfFile)
                        .fitEachPage(true)
                        .onLoad(new OnLoadCompleteListener() {
                            @Override
                            public void loadComplete(int nbPages) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (netErrorLayout.getVisibility() == View.VISIBLE) {
                                            netErrorLayout.setVisibility(View.GONE);
                                        }
                                        pdfBtn.setEnabled(false);
                                        progressBar.setVisibility(View.GONE);
                                    }
                                });
                            }
                        })
                        .onError(new OnErrorListener() {
                            @Override
                            public void onError(final Throwable t) {
                                // A render error is shown like a network error, with the retry
                                // button enabled.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        errorInfoText.setText(StringIds.pdf_activity_net_error);
                                        pdfBtn.setEnabled(true);
                                        netErrorLayout.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);
                                    }
                                });
                                // The file is deleted so that loadPdf's existence check does not
                                // reuse a file that failed to open.
                                if (pdfFile.exists()) {
                                    try {
                                        pdfFile.delete();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        })
                        .load();
            }
        });
    }

    /**
     * Short toast with the common error text, used when sharing fails.
     */
    public final void showCommonError() {
        Toast.makeText(this, getString(StringIds.common_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void loadInWebView(String url) {
        // With no network the page is not attempted. The error layout shows instead, progress is
        // hidden and pdfBtn is enabled for a retry.
        boolean isNetWorkAvailable = NetworkUtil.isNetworkAvailable(this);
        if (isNetWorkAvailable) {
            webView.setVisibility(View.VISIBLE);
            webView.clearHistory();
            webView.loadUrl(url);
            netErrorLayout.setVisibility(View.INVISIBLE);
            // Disabled while the page loads. PillPdfInfoWebViewClient re-enables it if a load
            // error is reported.
            pdfBtn.setEnabled(false);
        } else {
            webView.setVisibility(View.INVISIBLE);
            netErrorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            pdfBtn.setEnabled(true);
        }
    }
}
