/*
 * Funnels every overload into print. print prefixes the message with the caller's file and line
 * and sends it to logcat when LOG_DEBUG is set. It also passes the line to FileLog when the call
 * asked for a file write and FileLog.LOG_DEBUG_FILE is set. The caller is found by walking a fresh
 * stack trace for the first frame outside this class, so the prefix points past however many
 * overloads were chained.
 */
package com.jalvedor.library.base.android.log;

import android.util.Log;

/**
 * Logcat output prefixed with the calling file and line. Logcat is written while LOG_DEBUG is
 * set; a trailing true also writes the line to the log file through FileLog.
 */
public final class PrintLineLog {
    /**
     * Static and mutable, with no synchronization. It gates only logcat output; the file write
     * depends on toFile and FileLog.LOG_DEBUG_FILE alone.
     */
    public static boolean LOG_DEBUG = true;

    public static void i(String tag, String msg) {
        i(tag, msg, false);
    }

    public static void i(String tag, String msg, boolean toFile) {
        print(Log.INFO, tag, msg, toFile);
    }

    /**
     * The tag becomes the caller's simple class name. callerTag and caller each walk the stack
     * separately and land on the same frame.
     */
    public static void d(String msg, boolean toFile) {
        d(callerTag(), msg, toFile);
    }

    public static void d(String tag, String msg, boolean toFile) {
        print(Log.DEBUG, tag, msg, toFile);
    }

    public static void w(String tag, String msg) {
        w(tag, msg, false);
    }

    public static void w(String tag, String msg, boolean toFile) {
        print(Log.WARN, tag, msg, toFile);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, false);
    }

    public static void e(String tag, String msg, boolean toFile) {
        print(Log.ERROR, tag, msg, toFile);
    }

    public static void e(String tag, Throwable tr) {
        e(tag, tr, false);
    }

    public static void e(String tag, Throwable tr, boolean toFile) {
        print(Log.ERROR, tag, Log.getStackTraceString(tr), toFile);
    }

    private static void print(int priority, String tag, String msg, boolean toFile) {
        // When no outside frame is found the prefix is empty, so the message follows a single
        // space.
        String line = caller() + " " + msg;
        if (LOG_DEBUG) {
            Log.println(priority, tag, line);
        }
        if (toFile && FileLog.LOG_DEBUG_FILE) {
            FileLog.getInstance().write(priority, tag, line);
        }
    }

    /**
     * The first stack frame outside this class: the code that called the log method.
     */
    private static StackTraceElement callerFrame() {
        // The first frames are callerFrame, caller or callerTag, print and the overloads. Skipping
        // every PrintLineLog frame passes over all of them.
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (!PrintLineLog.class.getName().equals(element.getClassName())) {
                return element;
            }
        }
        return null;
    }

    private static String caller() {
        StackTraceElement element = callerFrame();
        return element == null ? "" : "(" + element.getFileName() + ":" + element.getLineNumber() + ")";
    }

    private static String callerTag() {
        StackTraceElement element = callerFrame();
        if (element == null) {
            return "PrintLineLog";
        }
        String name = element.getClassName();
        // For a class in the default package, lastIndexOf returns -1 and the whole name is kept;
        // app.Main gives Main.
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
