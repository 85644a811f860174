/*
 * Shows the URL from the launch intent either as a PDF or as a web page. onCreate asks
 * WebUtil.urlIsPDF on the network executor whether the URL is a PDF, and the answer comes back on
 * the UI thread. A PDF is shown from a cache file named by the MD5 of its URL under pdfDirectory,
 * or is downloaded through PdfDownloader first. URLs containing the hard-coded drugs-site prefix
 * and "index.html" are passed to an external app, and any other URL loads in the WebView.
 * ShowWebViewClient reads and writes the public fields pdfUrl, pdfVisible and the views directly,
 * so those fields are state shared by both classes. Failures show netErrorLayout, and tapping it
 * reruns the check through retryLoad.
 */
package com.jalvedor.app.gs1jpreader.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;
import download.DownloadListener;
import download.DownloadTask;
import download.PdfDownloader;
import app.helper.DirectoryUtil;
import app.helper.HashUtil;
import app.helper.NetworkUtil;
import app.res2.LayoutIds;
import app.res2.StringIds;
import app.res2.ViewIds;

import com.github.barteksc.pdfviewer.PDFView;
import com.jalvedor.app.gs1jpreader.MyApplication;
import com.jalvedor.library.base.android.web.WebUtil;

import java.io.File;

public class ShowWebViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Replaced in onCreate by the launch intent's "URL" extra. The PDF check, retries and web
     * loads all read it.
     */
    public String url = "";
    /**
     * An empty value means no PDF is pending, and loadPdf returns at once. onCreate and retryLoad
     * set it to url when the check says PDF. ShowWebViewClient clears it before each tapped link.
     */
    public String pdfUrl = "";              // 保存PDF URL
    public LinearLayout contentLayout;
    public LinearLayout netErrorLayout;
    public ImageView backView;
    public ImageView closeView;
    public WebView webView;
    public ProgressBar progressBar;
    public TextView retryText;
    public TextView errorInfoText;
    /**
     * Read from the "isPrivatePolicy" extra, defaulting to false. When it is false, onCreate
     * replaces the error text with the web_activity_net_error string.
     */
    public boolean privatePolicy;
    public PDFView pdfView;
    /**
     * Set by downloadPdf to the same directory-plus-hash name that loadPdf checks, so a finished
     * download is found as cached on the next load.
     */
    public String pdfPath = "";
    /**
     * Absolute path that ends in the separator, so file names are appended without adding one.
     */
    public String pdfDirectory;
    /**
     * Set true only by ShowWebViewClient for a PDF link tapped inside a page. onBackPressed then
     * hides the PDF instead of leaving the screen.
     */
    public boolean pdfVisible = false;

    /**
     * 加载PDF：已缓存则直接显示，否则下载
     */
    public final void loadPdf() {
        if (TextUtils.isEmpty(pdfUrl)) return;

        netErrorLayout.setVisibility(View.INVISIBLE);
        // Hex MD5 of the URL, so the same URL always maps to the same cache file and any URL
        // yields a usable file name.
        String fileName = HashUtil.md5Hex(pdfUrl, false);

        File pdfFile = new File(pdfDirectory + fileName + ".pdf");

        // The bar stays visible until PDFView reports onLoad or an error, or the download fails.
        progressBar.setVisibility(View.VISIBLE);

        // Only existence is checked. A file PDFView cannot open is deleted by showPdfFile's error
        // handler, so the next call downloads it again.
        if (pdfFile.exists()) {
            showPdfFile(pdfFile);
        } else {
            downloadPdf();
        }
    }

    public final void retryLoad() {
        // Repeats onCreate's decision, but a non-PDF answer goes to the web path even if pdfUrl
        // still holds an earlier value.
        WebUtil.urlIsPDF(url, MyApplication.getInstance().appExecutors.networkIO(), isPdf -> {
            runOnUiThread(() -> {
                if (isPdf) {
                    pdfUrl = url;
                    loadPdf();
                } else {
                    // Matching URLs go to an external app. First any default handler for
                    // ACTION_VIEW is tried, then the platform's stock browser activity, and if
                    // neither resolves a toast is shown.
                    if (url.contains("https://www.pmda.go.jp/drugs") && url.contains("index.html")) {
                        // Nothing loads in this screen on this path, so the progress bar is
                        // hidden.
                        progressBar.setVisibility(View.GONE);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                            startActivity(intent);
                        } else {
                            intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                            if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                                startActivity(intent);
                            } else {
                                Toast.makeText(this, getString(StringIds.common_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        loadWebUrl(url);
                    }
                }
            });
        });
    }

    /**
     * 下载PDF文件
     */
    public final void downloadPdf() {
        // Same naming as loadPdf, so the download lands exactly where the cache lookup looks.
        String fileName = HashUtil.md5Hex(pdfUrl, false);
        pdfPath = pdfDirectory + fileName + ".pdf";
        if (TextUtils.isEmpty(pdfPath)) {
            return;
        }

        // Status 3 (running) gets the listener through replaceListener(). Any other status builds a new
        // task for this URL and path and starts it. Both paths use the same listener behaviour.
        switch (PdfDownloader.getInstance().getStatus(pdfUrl, pdfPath)) {
            case PdfDownloader.STATUS_RUNNING:
                PdfDownloader.getInstance()
                        .replaceListener(pdfUrl, pdfPath, new DownloadListener() {
                            @Override
                            public void onError(DownloadTask task, Throwable e) {
                                // View changes are posted through runOnUiThread. A failure hides
                                // the PDF view and leaves the retry layout showing.
                                runOnUiThread(() -> {
                                    pdfView.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                    netErrorLayout.setVisibility(View.VISIBLE);
                                });
                            }

                            @Override
                            public void onCompleted(DownloadTask task) {
                                // Opens the file at pdfPath, the path this task was created with.
                                showPdfFile(new File(pdfPath));
                            }

                            // Warn, pending, progress and pause events are ignored, so the
                            // progress bar simply stays up until the PDF loads or fails.
                            @Override
                            public void onWarn(DownloadTask task) {
                            }

                            @Override
                            public void onPending(DownloadTask task, int soFarBytes, int totalBytes) {
                            }

                            @Override
                            public void onProgress(DownloadTask task, int soFarBytes, int totalBytes) {
                            }

                            @Override
                            public void onPaused(DownloadTask task, int soFarBytes, int totalBytes) {
                            }
                        });
                break;

            // Every status other than STATUS_RUNNING, including earlier finished or failed ones,
            // creates a fresh task for this URL and path.
            default: // 开始下载
                PdfDownloader.getInstance()
                        .create(pdfUrl)
                        .setPath(pdfPath)
                        .setListener(new DownloadListener() {
                            @Override
                            public void onError(DownloadTask task, Throwable e) {
                                runOnUiThread(() -> {
                                    pdfView.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                    netErrorLayout.setVisibility(View.VISIBLE);
                                });
                            }

                            @Override
                            public void onCompleted(DownloadTask task) {
                                showPdfFile(new File(pdfPath));
                            }

                            @Override
                            public void onWarn(DownloadTask task) {
                            }

                            @Override
                            public void onPending(DownloadTask task, int soFarBytes, int totalBytes) {
                            }

                            @Override
                            public void onProgress(DownloadTask task, int soFarBytes, int totalBytes) {
                            }

                            @Override
                            public void onPaused(DownloadTask task, int soFarBytes, int totalBytes) {
                            }
                        })
                        .start();
                break;
        }
    }

    /**
     * 显示PDF文件
     */
    public final void showPdfFile(File file) {
        pdfView.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.INVISIBLE);
        // The PDFView builder is run on the UI thread, and both of its callbacks post view changes
        // back to it as well.
        runOnUiThread(() -> {
            pdfView
                    .fromFile(file)
                    .fitEachPage(true)
                    .onLoad(nbPages ->
                            runOnUiThread(() -> progressBar.setVisibility(View.GONE))
                    )
                    .onError(t -> {
                        runOnUiThread(() -> {
                            pdfView.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            netErrorLayout.setVisibility(View.VISIBLE);
                        });
                        if (file.exists()) {
                            try {
                                file.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .load();
        });
    }

    @Override
    public void onBackPressed() {
        // Order of checks: first a PDF opened from a page link is hidden, then WebView history is
        // walked, and only then the screen closes. A PDF opened from the launch URL has pdfVisible
        // false, so back leaves the screen directly.
        if (pdfVisible && pdfView != null && pdfView.getVisibility() == View.VISIBLE) {
            pdfView.setVisibility(View.GONE);
        } else if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean usesTitleBar() {
        return false;
    }

    @Override
    public void onClick(View view) {
        // The back icon goes through onBackPressed, so it follows the same three steps. Tapping
        // the error layout or its retry text reruns retryLoad, and the close icon finishes the
        // screen regardless of history.
        int id = view.getId();
        if (ViewIds.iv_back == id) {
            onBackPressed();
        } else if (ViewIds.ll_net_error == id || ViewIds.tv_again_net_error == id) {
            retryLoad();
        } else if (ViewIds.iv_close == id) {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Waits 100 ms for the view to be laid out at its new size, then scrolls to the top and
        // reloads the pages. Exceptions are only printed.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_show_web_view);

        contentLayout = findViewById(ViewIds.ll_all_show_web_view);
        progressBar = findViewById(ViewIds.progressBar);
        backView = findViewById(ViewIds.iv_back);
        backView.setOnClickListener(this);

        closeView = findViewById(ViewIds.iv_close);
        closeView.setOnClickListener(this);

        netErrorLayout = findViewById(ViewIds.ll_net_error);
        netErrorLayout.setOnClickListener(this);

        retryText = findViewById(ViewIds.tv_again_net_error);
        retryText.setOnClickListener(this);

        errorInfoText = findViewById(ViewIds.tv_error_info);
        pdfView = findViewById(ViewIds.pdfView);

        // PDF文件存储目录
        File dir = getExternalFilesDir("pdf");
        // getExternalFilesDir returns null when shared storage is unavailable, so the app-private
        // "pdf" path is used instead.
        if (dir == null) {
            dir = getFileStreamPath("pdf");
            if (dir != null) {
                pdfDirectory = dir.getAbsolutePath() + File.separator;
            } else {
                finish();
            }
        } else {
            pdfDirectory = dir.getAbsolutePath() + File.separator;
        }
        // Made before any load, so download and cache lookup both find the directory.
        DirectoryUtil.createDirectory(pdfDirectory);

        Intent intent = getIntent();
        if (null != intent) {
            url = intent.getStringExtra("URL");
            privatePolicy = intent.getBooleanExtra("isPrivatePolicy", false);
        }

        webView = findViewById(ViewIds.webview);
        // Passing true also clears disk-cached files, so pages are fetched fresh.
        webView.clearCache(true);

        WebSettings webSettings = webView.getSettings();
        //设置WebView支持JavaScript代码
        webSettings.setJavaScriptEnabled(true);
        //开启HTML5 localStorage支持
        webSettings.setDomStorageEnabled(true);
        // 设置支持缩放
        webView.getSettings().setSupportZoom(true);
        // 启用内置缩放控件
        webView.getSettings().setBuiltInZoomControls(true);
        // 使用宽视口
        webView.getSettings().setUseWideViewPort(true);
        // 隐藏原生控件
        webSettings.setDisplayZoomControls(false);
        // 适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        // 设置滚动样式
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // 启用插件
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        //允许混合，既在Https里加载Http图片
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // 设置新ShowWebViewClient
        webView.setWebViewClient(new ShowWebViewClient(this));

        // The PDF check runs on the network executor; its callback is posted back to the UI thread
        // before it touches views.
        WebUtil.urlIsPDF(url, MyApplication.getInstance().appExecutors.networkIO(), isPdf -> {
            runOnUiThread(() -> {
                if (isPdf) {
                    pdfUrl = url;
                }
                // Tests pdfUrl rather than isPdf, so any PDF URL already stored also takes the PDF
                // path.
                if (!TextUtils.isEmpty(pdfUrl)) {
                    // false here means back closes the screen instead of only hiding the launch
                    // PDF.
                    pdfVisible = false;
                    loadPdf();
                } else {
                    if (url.contains("https://www.pmda.go.jp/drugs") && url.contains("index.html")) {
                        progressBar.setVisibility(View.GONE);
                        Intent browserIntent = new Intent();
                        browserIntent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(url);
                        browserIntent.setData(uri);
                        if (getPackageManager().resolveActivity(browserIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                            startActivity(browserIntent);
                        } else {
                            browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                            browserIntent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                            if (getPackageManager().resolveActivity(browserIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                                startActivity(browserIntent);
                            } else {
                                Toast.makeText(this, getString(StringIds.common_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        loadWebUrl(url);
                    }
                }
                // Applied after whichever branch ran, so it is set before the user can see the
                // error layout.
                if (!privatePolicy) {
                    errorInfoText.setText(getString(StringIds.web_activity_net_error));
                }
            });
        });
    }

    public void loadWebUrl(String url) {
        // Without a network no load is attempted. The error layout is shown instead, and tapping
        // it retries.
        if (NetworkUtil.isNetworkAvailable(this)) {
            webView.setVisibility(View.VISIBLE);
            // History is cleared first, so canGoBack in onBackPressed only walks pages reached
            // from this URL.
            webView.clearHistory();
            // 加载Url
            webView.loadUrl(url);
            netErrorLayout.setVisibility(View.INVISIBLE);
        } else {
            webView.setVisibility(View.INVISIBLE);
            netErrorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }
}
