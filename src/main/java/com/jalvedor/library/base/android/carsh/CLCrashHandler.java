package com.jalvedor.library.base.android.carsh;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.jalvedor.library.base.android.log.FileLog;

/**
 * Records an uncaught exception to the log file, then hands it on to the handler that was the
 * default before init, so the usual crash behaviour still follows.
 */
public final class CLCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CLCrashHandler INSTANCE = new CLCrashHandler();
    private Thread.UncaughtExceptionHandler previousHandler;
    private String versionName = "";

    private CLCrashHandler() {
    }

    public static CLCrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            versionName = "";
        }
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init must not make this handler its own previous handler.
        if (current != this) {
            previousHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        FileLog.getInstance().write(Log.ERROR, "CLCrashHandler", "uncaught exception in thread "
                + thread.getName() + " (version " + versionName + ", " + Build.MODEL + ", SDK "
                + Build.VERSION.SDK_INT + ")\n" + Log.getStackTraceString(throwable));
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
