/*
 * Shows the common error toast, reaching the activity through the result runnable's callback and
 * client. UrlPdfCheckResultRunnable hands it to WebUtil.jumpWebBrowser.
 */
package com.jalvedor.app.gs1jpreader.activity;

import android.content.Context;
import android.widget.Toast;

import app.res2.StringIds;

public class ToastErrorRunnable implements Runnable {

    public final UrlPdfCheckResultRunnable resultRunnable;

    public ToastErrorRunnable(UrlPdfCheckResultRunnable resultRunnable) {
        this.resultRunnable = resultRunnable;
    }

    @Override
    public void run() {
        Context context = resultRunnable.callback.client.activity;
        Toast.makeText(context, context.getString(StringIds.common_error), Toast.LENGTH_SHORT).show();
    }
}
