/*
 * Shows a help document, either as a PDF rendered in PDFView or as a page in a WebView. After
 * onCreate binds the views, a background executor picks and creates a pdf folder, then returns to
 * the UI thread to ask WebUtil whether the help URL serves a PDF. For a PDF, showPdf shows a
 * cached copy or starts a download through the shared PdfDownloader, and displayPdf renders the
 * file; any other URL loads in the WebView. pdfDir is written by the background task and read by
 * showPdf, so the URL check must not run before it is set. Download or render failures show an
 * error panel, and clicking it starts the check again.
 */
package com.jalvedor.app.gs1jpreader.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.helper.DirectoryUtil;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.jalvedor.app.gs1jpreader.MyApplication;
import com.jalvedor.library.base.android.web.WebUtil;

import java.io.File;

import app.helper.HashUtil;
import app.res2.LayoutIds;
import app.res2.ViewIds;
import download.DownloadListener;
import download.DownloadTask;
import download.PdfDownloader;
import base.BaseActivity;

public class HelpActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public PDFView pdfView;
    public LinearLayout netErrorLayout;
    public ProgressBar progressBar;
    public WebView webView;
    /**
     * Folder for cached PDFs. It ends with a separator so a file name can be appended directly.
     */
    public String pdfDir;

    /**
     * Disk access runs on the normal-thread executor, and checkHelpUrl is posted back to the UI
     * thread only after the folder exists, so showPdf never builds a path before pdfDir is set.
     * App-specific external storage is preferred, with the internal file path as fallback; when
     * neither exists the activity finishes.
     */
    public final void initPdfDirectory() {
        MyApplication.getInstance().appExecutors.normalThread().execute(new Runnable() {
            @Override
            public void run() {
                File extFiles = getExternalFilesDir("pdf");
                if (null == extFiles) {
                    File files = getFileStreamPath("pdf");
                    if (null != files) {
                        pdfDir = files.getAbsolutePath()+File.separator;
                    }else {
                        finish();
                    }
                } else {
                    pdfDir = extFiles.getAbsolutePath() + File.separator;
                }

                // create the pdf directory
                DirectoryUtil.createDirectory(pdfDir);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkHelpUrl();
                    }
                });
            }
        });


    }

    /**
     * Callers may be on a download thread, so the whole render is posted to the UI thread. The
     * load callbacks post again before they touch views.
     */
    public final void displayPdf(File pdfFile) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pdfView.setVisibility(View.VISIBLE);
                // show pdf document
                pdfView.fromFile(pdfFile).onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (netErrorLayout.getVisibility() == View.VISIBLE) {
                                    netErrorLayout.setVisibility(View.GONE);
                                }
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                    }
                }).onError(new OnErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pdfView.setVisibility(View.INVISIBLE);
                                netErrorLayout.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                        // A file that fails to render is deleted, so the next retry downloads a
                        // fresh copy instead of failing on the same cached file.
                        File pdf = new File(pdfFile.getAbsolutePath());
                        if (pdf.exists())
                            try {
                                pdf.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                    }
                }).load();
            }
        });
    }

    /**
     * Unlike WebLoadRunnable, this leaves view visibility unchanged. The progress bar is hidden
     * later by HelpWebViewClient.onPageFinished.
     */
    public final void loadWebPage(String url) {
        webView.loadUrl(url);
    }

    /**
     * The WebView is configured before the folder task starts, because that task may end by
     * loading a URL into it.
     */
    public final void fullUI() {
        initWebView();
        initPdfDirectory();
    }

    public final void initView() {
        backButton = findViewById(ViewIds.iv_back);
        pdfView = findViewById(ViewIds.pdfView);
        netErrorLayout = findViewById(ViewIds.ll_net_error);
        progressBar = findViewById(ViewIds.progressBar);
        webView = findViewById(ViewIds.web_view_help);

        backButton.setOnClickListener(this);
        netErrorLayout.setOnClickListener(this);
    }

    public final void initWebView() {
        // Passing true also drops disk-cached files, so each opening fetches the page again.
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
        // Routes every link tapped in the page through HelpWebViewClient, which checks for a PDF
        // instead of letting the WebView navigate.
        webView.setWebViewClient(new HelpWebViewClient(this));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (ViewIds.iv_back == viewId) {
            finish();
        } else if (ViewIds.ll_net_error == viewId) {
            // Tapping the error panel is the retry path, and it repeats the whole URL check rather
            // than just the download.
            checkHelpUrl();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_help);

        initView();
        // initView must come first, because fullUI uses the views it binds.
        fullUI();
    }

    public final void checkHelpUrl() {
        String url = "https://docs.example/pdf/help_how_to_use.pdf";
        // The callback posts to the UI thread before choosing how to show the URL, since the
        // answer may arrive on the network executor.
        WebUtil.urlIsPDF(url, MyApplication.getInstance().appExecutors.networkIO(), new WebUtil.PDFCheckCallback() {
            @Override
            public void isPDF(boolean isPdf) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isPdf) {
                            showPdf(url);
                        } else {
                            loadWebPage(url);
                        }
                    }
                });
            }
        });

    }

    public final void downloadPdf(File pdfFile, String url) {
        // With no URL or no target file there is nothing to fetch, so the error panel is shown at
        // once.
        if (TextUtils.isEmpty(url) || pdfFile == null) {
            pdfView.setVisibility(View.INVISIBLE);
            netErrorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            return;
        }
        final String path = pdfFile.getAbsolutePath();
        // For any status other than 3, a new task is created and started. Status 3 goes through
        // replaceListener(url, path, listener). Both paths show the file through displayPdf when they
        // complete.
        if (PdfDownloader.STATUS_RUNNING != PdfDownloader.getInstance().getStatus(url, path)) {
            // Path and listener are set before start, so the completion callback can open the file
            // from the same path.
            PdfDownloader.getInstance().create(url).setPath(path).setListener(new DownloadListener() {
                @Override
                public void onCompleted(DownloadTask task) {
                    // This callback does not post to the UI thread itself; displayPdf does.
                    displayPdf(new File(path));
                }

                @Override
                public void onError(DownloadTask task, Throwable t) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pdfView.setVisibility(View.INVISIBLE);
                            netErrorLayout.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }

                // Progress callbacks are ignored, and the progress bar stays visible until the
                // load completes or fails.
                @Override
                public void onPending(DownloadTask task, int current, int total) {

                }

                @Override
                public void onPaused(DownloadTask task, int current, int total) {

                }

                @Override
                public void onWarn(DownloadTask task) {

                }

                @Override
                public void onProgress(DownloadTask task, int current, int total) {

                }
            }).start();

        } else {
            // Attaching this activity's listener to the running task avoids a second download to
            // the same path and still delivers the result here.
            PdfDownloader.getInstance().replaceListener(url, path, new DownloadListener() {
                @Override
                public void onCompleted(DownloadTask task) {
                    // show pdf document
                    displayPdf(new File(path));
                }

                @Override
                public void onError(DownloadTask task, Throwable t) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pdfView.setVisibility(View.INVISIBLE);
                            netErrorLayout.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onPending(DownloadTask task, int current, int total) {
                }

                @Override
                public void onPaused(DownloadTask task, int current, int total) {

                }

                @Override
                public void onWarn(DownloadTask task) {
                }

                @Override
                public void onProgress(DownloadTask task, int current, int total) {

                }
            });
        }
    }

    public final void showPdf(String url) {
        String fullPath;
        // The file name comes from the URL, giving pdfDir + hash + ".pdf", so a later visit to the
        // same URL can find the copy downloaded earlier.
        String fileName = HashUtil.md5Hex(url, false);
        fullPath = pdfDir + fileName + ".pdf";
        File pdfFile = new File(fullPath);

        // Every view but the progress bar is hidden while the file is loaded or fetched.
        // displayPdf's callbacks then reveal the result.
        netErrorLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        pdfView.setVisibility(View.INVISIBLE);
        webView.setVisibility(View.INVISIBLE);

        if (pdfFile.exists()) {
            // show pdf document
            displayPdf(pdfFile);

        } else {
            //pdf doesn't exist
            downloadPdf(pdfFile, url);
        }
    }
}
