package com.jalvedor.library.base.android.log;

import android.util.Log;

import com.jalvedor.library.base.PeldeRelUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends log lines to one file a day under the application's files directory
 * (files/log/yyyy-MM-dd.log). PrintLineLog writes here only while LOG_DEBUG_FILE is set.
 */
public final class FileLog {
    public static boolean LOG_DEBUG_FILE = false;
    // Level letters in android.util.Log priority order, from VERBOSE (2) to ASSERT (7).
    private static final String LEVELS = "VDIWEA";
    private static FileLog instance;

    private FileLog() {
    }

    public static synchronized FileLog getInstance() {
        if (instance == null) {
            instance = new FileLog();
        }
        return instance;
    }

    /**
     * The file that today's lines go to, or null before PeldeRelUtil.init has run.
     */
    public File getLogFile() {
        if (PeldeRelUtil.sContext == null) {
            return null;
        }
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        return new File(new File(PeldeRelUtil.sContext.getFilesDir(), "log"), day + ".log");
    }

    /**
     * Writes at once on the calling thread, so a line written by the crash handler is on disk
     * before the process ends.
     */
    public synchronized void write(int priority, String tag, String msg) {
        File file = getLogFile();
        if (file == null) {
            return;
        }
        file.getParentFile().mkdirs();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        char level = LEVELS.charAt(priority - Log.VERBOSE);
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.e("FileLog", "write failed", e);
        }
    }
}
