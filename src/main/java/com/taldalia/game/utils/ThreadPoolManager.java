package com.taldalia.game.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the SDK's background jobs (e.g. the QR login's WebSocket connects) on a shared pool. */
public final class ThreadPoolManager {

    private static final ThreadPoolManager instance = new ThreadPoolManager();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstence() {
        return instance;
    }

    public void putExecutableTasks(Runnable task) {
        executor.execute(task);
    }
}
