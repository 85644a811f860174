/*
 * Checks that Logger's static threshold drops calls below it, with Robolectric's ShadowLog
 * collecting what reaches logcat.
 */
package com.pelderel.plog.core;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @After
    public void restore() {
        // The threshold is static, so it is reset to 1 for the tests that follow.
        Logger.setLevel(1);
    }

    @Test
    public void callsBelowThresholdAreDropped() {
        Logger.setLevel(3);
        Logger.debug("LoggerTest", "debug");
        Logger.info("LoggerTest", "info");
        Logger.warn("LoggerTest", "warn");
        Logger.error("LoggerTest", "error");
        // Level 3 keeps only warn and error, in call order, hence two entries with warn first.
        assertEquals(2, ShadowLog.getLogsForTag("LoggerTest").size());
        assertEquals("warn", ShadowLog.getLogsForTag("LoggerTest").get(0).msg);
    }
}
