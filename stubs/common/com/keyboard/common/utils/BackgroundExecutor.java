// Stand-in for the maker's common library (com.keyboard.common), which can't be had: runs work off the main thread.
package com.keyboard.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundExecutor {
    private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static BackgroundExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
