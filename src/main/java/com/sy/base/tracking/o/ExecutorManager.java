/*
 * The one pool that runs init and report tasks. Its queue is bounded: when it is full, execute
 * throws RejectedExecutionException, which the callers log as "queue full" and drop the task.
 * Its threads are daemons, and shutdown (release or the JVM hook) stops it for good.
 */
package com.sy.base.tracking.o;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** 任务线程池管理 */
public final class ExecutorManager {
    public static final class ExecutorHolder {
        public static final ExecutorManager INSTANCE = new ExecutorManager();
    }

    /** 最多排队的任务数 */
    public static final int QUEUE_CAPACITY = 200;

    /** 由 synchronized(this) 保护 */
    public ExecutorService executor;

    private ExecutorManager() {
    }

    public synchronized ExecutorService getExecutor() {
        if (executor == null) {
            ThreadPoolExecutor pool = new ThreadPoolExecutor(2, 4, 30L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(QUEUE_CAPACITY), r -> {
                        Thread t = new Thread(r, "tracking-worker");
                        t.setDaemon(true);
                        return t;
                    });
            pool.allowCoreThreadTimeOut(true);
            executor = pool;
        }
        return executor;
    }
}
