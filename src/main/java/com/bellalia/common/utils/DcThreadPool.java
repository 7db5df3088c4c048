package com.bellalia.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work off the main thread (database reads and the like).
 */
public class DcThreadPool {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);

    public static void excute(Runnable task) {
        POOL.execute(task);
    }
}
