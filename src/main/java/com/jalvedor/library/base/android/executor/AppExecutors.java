package com.jalvedor.library.base.android.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared background executors: a small pool for network requests and a cached pool for other
 * work (files, decoding).
 */
public class AppExecutors {
    private final ExecutorService networkIO = Executors.newFixedThreadPool(3);
    private final ExecutorService normalThread = Executors.newCachedThreadPool();

    public Executor networkIO() {
        return networkIO;
    }

    public Executor normalThread() {
        return normalThread;
    }
}
