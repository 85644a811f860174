/*
 * Screen that opens a URL and, after following redirects, decides whether it points to a PDF: a
 * PDF is shown in a PDFView from a cached file, and other content in a WebView. onCreate reads url
 * and title, binds the views, sets up the WebView with PdfWebViewClient, and prepares the PDF
 * directory on a background thread before posting checkUrlAndLoad to the UI thread, so pdfDir is
 * set before any PDF path is built. checkUrlAndLoad resolves the redirect and tests for a PDF on
 * the network executor. loadPdf then reuses the cached file or downloads it through PdfDownloader,
 * and showPdfFile renders it. Tapping the error layout repeats the whole check.
 */
package com.jalvedor.app.gs1jpreader.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.helper.DirectoryUtil;
import app.helper.HashUtil;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.jalvedor.app.gs1jpreader.MyApplication;
import com.jalvedor.app.gs1jpreader.R;
import com.jalvedor.library.base.android.log.PrintLineLog;
import com.jalvedor.library.base.android.web.WebUtil;

import java.io.File;

import download.DownloadListener;
import download.DownloadTask;
import download.PdfDownloader;

import base.BaseActivity;

public class WebViewPDFAutoShowActivity extends BaseActivity implements View.OnClickListener {

    /**
     * URL from the intent; checkUrlAndLoad always starts from this field, not from resolvedUrl.
     */
    public String url;
    /**
     * Starts equal to url and is replaced by the redirect target; PdfWebViewClient compares
     * clicked links against it.
     */
    public String resolvedUrl;
    public WebView webView;
    public PDFView pdfView;
    public LinearLayout errorLayout;
    public ProgressBar progressBar;
    /**
     * Absolute path of the PDF cache directory, ending in a separator so a file name can be
     * appended directly; null until the background task in prepareDirectory sets it.
     */
    public String pdfDir;
    public ImageView backButton;
    public TextView titleView;
    public String title;

    /**
     * Starts this screen with the same extra keys that initData reads back.
     */
    public static void launch(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, WebViewPDFAutoShowActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_pdf_auto_show);
        // The order matters: initData fills url and title, initView binds the views, and fullUI
        // then uses both.
        initData();
        initView();
        fullUI();
    }

    public final void fullUI() {
        titleView.setText(title);
        initWebView();
        prepareDirectory();
    }

    /**
     * With no intent, url, title and resolvedUrl all stay null.
     */
    public final void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        resolvedUrl = url;
    }

    public final void initView() {
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_name);
        pdfView = this.findViewById(R.id.pdfView);
        errorLayout = this.findViewById(R.id.ll_net_error);
        progressBar = this.findViewById(R.id.progressBar);
        webView = this.findViewById(R.id.web_view_help);

        backButton.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
    }

    /**
     * Same WebView settings as WebViewActivity; PdfWebViewClient gets this activity so it can
     * reach its views and resolvedUrl.
     */
    public final void initWebView() {
        webView.clearCache(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.setWebViewClient(new PdfWebViewClient(this));
    }


    /**
     * Works on the normal-thread executor because it touches the file system. It prefers the app's
     * external "pdf" directory and falls back to getFileStreamPath("pdf") under internal storage.
     * checkUrlAndLoad is posted to the UI thread only after createDirectory returns.
     */
    public final void prepareDirectory() {
        MyApplication.getInstance().appExecutors.normalThread().execute(new Runnable() {
            @Override
            public void run() {
                File pdfFileDir = getExternalFilesDir("pdf");
                if (null == pdfFileDir) {
                    pdfFileDir = getFileStreamPath("pdf");
                    if (pdfFileDir != null) {
                        pdfDir = pdfFileDir.getAbsolutePath() + File.separator;
                    } else {
                        finish();
                    }
                } else {
                    pdfDir = pdfFileDir.getAbsolutePath() + File.separator;
                }

                // Creates the directory before any download can be written into it.
                DirectoryUtil.createDirectory(pdfDir);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkUrlAndLoad();
                    }
                });
            }
        });

    }

    /**
     * The cache file is named from HashUtil.md5Hex of the URL plus .pdf, so the same URL maps to
     * the same file each time. Both content views are hidden and progress is shown while the file
     * is loaded.
     */
    public final void loadPdf(String url) {
        final String pdfName = HashUtil.md5Hex(url, false) + ".pdf";
        final File pdfFile = new File(pdfDir + pdfName);
        errorLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        pdfView.setVisibility(View.INVISIBLE);
        webView.setVisibility(View.INVISIBLE);
        // An existing file is shown without using the network; otherwise the PDF is downloaded to
        // that same path.
        if (pdfFile.exists()) {
            showPdfFile(pdfFile);
        } else {
            downloadPdf(pdfFile, url);
        }
    }

    public final void downloadPdf(final File pdfFile, final String url) {
        // An empty URL or a null file goes straight to the error state.
        if (TextUtils.isEmpty(url) || pdfFile == null) {
            pdfView.setVisibility(View.INVISIBLE);
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            return;
        }
        final String path = pdfFile.getAbsolutePath();
        int status = PdfDownloader.getInstance().getStatus(url, path);
        // If PdfDownloader already has a running task for this URL and path, only its listener is
        // swapped, so no second download starts; otherwise a new task is created.
        if (PdfDownloader.STATUS_RUNNING == status) {
            PdfDownloader.getInstance().replaceListener(url, path, new DownloadListener() {

                @Override
                public void onCompleted(DownloadTask task) {
                    // showPdfFile posts its work to the UI thread itself, so calling it from the
                    // downloader's callback is fine.
                    showPdfFile(new File(path));
                }

                @Override
                public void onError(DownloadTask task, Throwable e) {
                    // Error callbacks may arrive off the UI thread, so the view changes are posted
                    // with runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pdfView.setVisibility(View.INVISIBLE);
                            errorLayout.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }

                // Paused, pending, progress and warning events are ignored; the progress bar
                // simply stays visible until completion or error.
                @Override
                public void onPaused(DownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                public void onPending(DownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                public void onProgress(DownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                public void onWarn(DownloadTask task) {
                }
            });
        } else {
            // The chain sets the target path and listener on the new task, and start begins the
            // download.
            PdfDownloader.getInstance().create(url).setPath(path).setListener(new DownloadListener() {
                @Override
                public void onCompleted(DownloadTask task) {
                    showPdfFile(new File(path));
                }

                @Override
                public void onError(DownloadTask task, Throwable e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pdfView.setVisibility(View.INVISIBLE);
                            errorLayout.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onPaused(DownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                public void onPending(DownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                public void onProgress(DownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                public void onWarn(DownloadTask task) {
                }
            }).start();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.iv_back == id) {
            finish();
        } else if (R.id.ll_net_error == id) {
            // Retrying from the error layout starts again from redirect resolution, not from the
            // cached resolvedUrl.
            checkUrlAndLoad();
        }
    }


    /**
     * Makes the PDFView visible before loading so it can render. Completion hides progress and the
     * error layout, and a failure shows the error state.
     */
    public final void showPdfFile(File file) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pdfView.setVisibility(View.VISIBLE);
                pdfView.fromFile(file)
                        .onLoad(new OnLoadCompleteListener() {
                            @Override
                            public void loadComplete(int nbPages) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (errorLayout.getVisibility() == View.VISIBLE) {
                                            errorLayout.setVisibility(View.GONE);
                                        }
                                        progressBar.setVisibility(View.GONE);
                                    }
                                });
                            }
                        })
                        .onError(new OnErrorListener() {
                            @Override
                            public void onError(Throwable t) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pdfView.setVisibility(View.INVISIBLE);
                                        errorLayout.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);
                                    }
                                });

                                // drop the unreadable cached file so it is downloaded again next time
                                File f = new File(file.getAbsolutePath());
                                if (f.exists()) {
                                    try {
                                        f.delete();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).load();
            }
        });
    }

    /**
     * Called by checkUrlAndLoad when the resolved URL is not a PDF; it does the same as
     * PdfWebLoadRunnable and also logs the URL.
     */
    public final void loadWebViewUrl(String url) {
        PrintLineLog.i("WebViewPDFAutoShow", "loadWebViewUrl() url=" + url);
        webView.loadUrl(url);

        webView.setVisibility(View.VISIBLE);
        pdfView.setVisibility(View.INVISIBLE);
    }

    /**
     * Chains two network steps on networkIO: getRedirectUrl gives the final URL, which is stored
     * in resolvedUrl before urlIsPDF tests it, so PdfWebViewClient can recognise links to it. Only
     * the final choice between loadPdf and loadWebViewUrl runs on the UI thread.
     */
    public final void checkUrlAndLoad() {
        WebUtil.getRedirectUrl(url, MyApplication.getInstance().appExecutors.networkIO(),
                url -> {
                    PrintLineLog.i("WebViewPDFAutoShow", "checkURLTypeAndLoad() onRedirectUrl url=" + url);
                    resolvedUrl = url;
                    WebUtil.urlIsPDF(resolvedUrl, MyApplication.getInstance().appExecutors.networkIO(), isPdf -> runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isPdf) {
                                loadPdf(resolvedUrl);
                            } else {
                                loadWebViewUrl(resolvedUrl);
                            }
                        }
                    }));
                });
    }

}
