/*
 * Network helpers for web URLs plus an external-browser launcher. getRedirectUrl and urlIsPDF each
 * build a Runnable that does blocking HTTP work. That Runnable runs on the given executor or on a
 * new thread, and its result goes to the callback on that worker thread, not the caller's thread.
 * FetchContentTypeAsync does the same PDF test as an AsyncTask. Errors are logged or printed,
 * never thrown, so callers only ever see a fallback value.
 */
package com.jalvedor.library.base.android.web;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.jalvedor.library.base.android.log.PrintLineLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;

public class WebUtil {

    /**
     * Follows up to 20 301/302 redirects on the executor, or a new thread if it is null, and
     * passes the final URL to callback on that thread; after 20 hops that is the last URL reached.
     * An empty or null url is passed back at once on the calling thread. After an exception,
     * callback gets the last URL reached.
     */
    public static void getRedirectUrl(String url, Executor executor, RedirectUrlCallback callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onRedirectUrl(url);
            }
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String resultUrl = url;
                try {
                    int resultCode;
                    int hops = 0;
                    // Only 301 and 302 continue the loop; any other status, including other 3xx
                    // codes, ends it with the current URL. The hop limit ends a redirect cycle.
                    do {
                        // Each hop opens a fresh connection to the current URL, with automatic
                        // following turned off so the 301/302 response and its Location header can
                        // be read here.
                        URL urlObj = new URL(resultUrl);
                        HttpURLConnection urlConnection = (HttpURLConnection) urlObj.openConnection();
                        urlConnection.setInstanceFollowRedirects(false);
                        resultCode = urlConnection.getResponseCode();
                        if (HttpURLConnection.HTTP_MOVED_TEMP == resultCode || HttpURLConnection.HTTP_MOVED_PERM == resultCode) {
                            // 得到重定向的地址
                            resultUrl = urlConnection.getHeaderField("Location");
                            // If both lookups come back empty, resultUrl stays null or empty, the
                            // next new URL call throws, and the callback receives that empty
                            // value.
                            if (TextUtils.isEmpty(resultUrl)) {
                                resultUrl = urlConnection.getHeaderField("location");
                            }
                            if (!TextUtils.isEmpty(resultUrl) && !resultUrl.startsWith("http:") && !resultUrl.startsWith("https:")) {
                                resultUrl = new URL(urlObj, resultUrl).toString();
                            }
                            PrintLineLog.i("WebUtil", "getRedirectUrl() urlConnection.getHeaderField url=" + resultUrl);
                        }
                        urlConnection.disconnect();
                    } while ((HttpURLConnection.HTTP_MOVED_TEMP == resultCode || HttpURLConnection.HTTP_MOVED_PERM == resultCode) && ++hops < 20);
                } catch (IOException e) {
                    PrintLineLog.e("WebUtil", "getRedirectUrl() IOException");
                    PrintLineLog.e("WebUtil", e);
                } catch (Exception e) {
                    PrintLineLog.e("WebUtil", "getRedirectUrl() Exception");
                    PrintLineLog.e("WebUtil", e);
                }

                // Runs on the worker thread; a UI caller must switch threads itself before
                // touching views.
                if (callback != null) {
                    PrintLineLog.i("WebUtil", "getRedirectUrl() callback url=" + resultUrl);
                    callback.onRedirectUrl(resultUrl);
                }
            }
        };
        // A null executor creates a separate, unpooled thread for every call.
        if (executor == null) {
            new Thread(runnable).start();
        } else {
            executor.execute(runnable);
        }
    }

    /**
     * Opens originUrl with an ACTION_VIEW browsable intent: directly when a default handler
     * exists, otherwise through a chooser titled with title. When no activity resolves,
     * onNoBrowser runs instead, and a null one means nothing happens.
     */
    public static void jumpWebBrowser(Context context,String originUrl,String title, Runnable onNoBrowser) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri contentUrl = Uri.parse(originUrl);
        intent.setData(contentUrl);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // startActivity is only reached after some activity has resolved, so an unhandled scheme
        // does not end in ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                context.startActivity(intent);
            } else {
                context.startActivity(Intent.createChooser(intent, title));
            }
        } else if (onNoBrowser != null) {
                onNoBrowser.run();
        }
    }

    /**
     * Receives the final URL, which may be null or empty after an empty input or a failed lookup.
     */
    public interface RedirectUrlCallback {
        void onRedirectUrl(String redirectUrl);
    }

    /**
     * false covers both non-PDF content and any failure to read the content type.
     */
    public interface PDFCheckCallback {
        void isPDF(boolean pdf);
    }

    /**
     * AsyncTask version of the PDF check; it does not override onPostExecute, so the Boolean
     * result only reaches a caller that overrides it or calls get().
     */
    public static class FetchContentTypeAsync extends AsyncTask<Void,Void,Boolean> {

        private String requestedUrl;

        public FetchContentTypeAsync(String requestedUrl) {
            this.requestedUrl = requestedUrl;
        }

        public Boolean doInBackground(Void... unused) {
            boolean isPDF = false;
            try {
                // This connection keeps default redirect following, so the type comes from the
                // final target. The match must be exact apart from case, so "application/pdf;
                // charset=x" gives false. A null content type throws and ends as false.
                isPDF = new URL(requestedUrl).openConnection().getContentType().equalsIgnoreCase("application/pdf");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isPDF;
        }

    }

    /**
     * Checks one URL's Content-Type for application/pdf off the caller's thread; an empty or null
     * url reports false at once on the calling thread.
     */
    public static void urlIsPDF(String url,Executor executor, PDFCheckCallback callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.isPDF(false);
            }
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                boolean isPDF = false;
                try {
                    URL urlObj = new URL(url);
                    HttpURLConnection urlConnection = (HttpURLConnection) urlObj.openConnection();
                    // Because redirects are not followed, a URL that redirects to a PDF reports
                    // the redirect response's own Content-Type; resolving it with getRedirectUrl
                    // first checks the real target.
                    urlConnection.setInstanceFollowRedirects(false);
                    // A response without a Content-Type header yields null here, and the resulting
                    // exception is caught below, leaving isPDF false.
                    isPDF = urlConnection.getContentType().equalsIgnoreCase("application/pdf");
                    urlConnection.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (callback != null) {
                    callback.isPDF(isPDF);
                }
            }
        };
        if (executor == null) {
            new Thread(runnable).start();
        } else {
            executor.execute(runnable);
        }
    }



}
