package com.renvovan.cicada;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One pool of worker threads for the older version's background work.
 */
public class AppThreadManager {

    private static final AppThreadManager INSTANCE = new AppThreadManager();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static AppThreadManager getInstance() {
        return INSTANCE;
    }

    public void start(Runnable task) {
        pool.execute(task);
    }
}
