/*
 * A lazily created singleton wraps a fixed pool of three threads. Jobs beyond three wait in the
 * pool's queue and start in the order given as threads free up.
 */
package com.evvenix.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared pool of background threads for short jobs that need no result on the main thread.
 */
public class TaskExecutor {
    private static final int POOL_SIZE = 3;
    private static TaskExecutor sInstance;

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(POOL_SIZE);

    public static synchronized TaskExecutor getInstance() {
        if (sInstance == null) {
            sInstance = new TaskExecutor();
        }
        return sInstance;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
