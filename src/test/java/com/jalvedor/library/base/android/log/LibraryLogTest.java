/*
 * Checks the shared log file and the crash handler: PrintLineLog writes a line to the file only
 * when both the call and the static FileLog.LOG_DEBUG_FILE flag allow it, and CLCrashHandler,
 * installed as the default uncaught-exception handler at startup, writes a crash to the same file
 * and then hands it to the handler that was default when init ran. Both tests change static state
 * (the flag and the default handler), which restore puts back after each test.
 */
package com.jalvedor.library.base.android.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalvedor.library.base.android.carsh.CLCrashHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The log file written by PrintLineLog and the crash handler (set up by MyApplication through
 * PeldeRelUtil.init).
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryLogTest {
    /**
     * Captured per test instance, so each test restores whatever was default before it ran.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(original);
        FileLog.LOG_DEBUG_FILE = true;
    }

    private static String logText() throws Exception {
        File file = FileLog.getInstance().getLogFile();
        // A missing file reads as empty, so the contains checks fail instead of throwing.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    @Test
    public void lineGoesToFileOnlyWhenCallAndFlagAsk() throws Exception {
        // Only the three-argument form with true asks for the file; the two-argument form goes to
        // logcat only.
        PrintLineLog.i("Tag", "to file", true);
        PrintLineLog.i("Tag", "logcat only");
        FileLog.LOG_DEBUG_FILE = false;
        PrintLineLog.w("Tag", "flag off", true);
        String text = logText();
        // A file line carries the level letter, the tag and the caller's source file and line.
        assertTrue(text.contains("I/Tag: (LibraryLogTest.java:"));
        assertTrue(text.contains("to file"));
        assertFalse(text.contains("logcat only"));
        assertFalse(text.contains("flag off"));
    }

    @Test
    public void crashIsWrittenThenHandedToPreviousHandler() throws Exception {
        assertSame(CLCrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        final List<Throwable> handedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handedOn.add(e);
            }
        });
        // Init now captures the fake handler as the one to hand on to; if the second init captured
        // the crash handler itself, handing on would loop back into it.
        CLCrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        // A second init must keep the earlier handler to hand on to.
        CLCrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        // The flag is off, yet the crash must still be written, so crash writing does not depend
        // on it.
        FileLog.LOG_DEBUG_FILE = false;
        IllegalStateException crash = new IllegalStateException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertTrue(logText().contains("java.lang.IllegalStateException: boom"));
        // Exactly one hand-on, with the very same throwable.
        assertEquals(1, handedOn.size());
        assertSame(crash, handedOn.get(0));
    }
}
