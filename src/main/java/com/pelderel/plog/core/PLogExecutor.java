package com.pelderel.plog.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs log disk work on one background thread, in the order it was handed in.
 */
public final class PLogExecutor {
    private static final ExecutorService DISK = Executors.newSingleThreadExecutor();

    public static void executeDisk(Runnable runnable) {
        DISK.execute(runnable);
    }
}
