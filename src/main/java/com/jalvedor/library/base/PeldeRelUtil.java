/*
 * Stores the application as a shared static context, then starts the crash handler on it and
 * creates the file log; the three-argument form also sets the print and file log debug flags.
 */
package com.jalvedor.library.base;

import android.app.Application;

import com.jalvedor.library.base.android.carsh.CLCrashHandler;
import com.jalvedor.library.base.android.log.FileLog;
import com.jalvedor.library.base.android.log.PrintLineLog;

public final class PeldeRelUtil {
    /**
     * Set by either init method; null until one has run.
     */
    public static Application sContext;
    public static final String VERSION ="1.0.0-20210914";

    public static void init(Application context) {
        sContext = context;
        CLCrashHandler.getInstance().init(context);
        FileLog.getInstance();
    }

    public static void init(Application context,boolean bLogDebug,boolean bFileDebug) {
        sContext = context;
        CLCrashHandler.getInstance().init(context);
        FileLog.getInstance();
        PrintLineLog.LOG_DEBUG = bLogDebug;
        FileLog.LOG_DEBUG_FILE = bFileDebug;
    }
}
