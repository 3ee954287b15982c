package com.renvovan.cicada;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the older version's background tasks one after another on a worker thread.
 */
public class BackgroundExecutor {

    private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static BackgroundExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
