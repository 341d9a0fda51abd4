/*
 * Shared task runner. enqueue places tasks on an unbounded queue, and an ApplicationCore
 * dispatcher that permanently occupies one pool thread submits them to a thread pool with 10 core
 * threads, 20 maximum threads and a 10-slot fair queue. Rejected tasks go back onto the same queue
 * through ApplicationHandler, so no task is refused outright. The dispatcher starts when the
 * single instance is first built by getInstance.
 */
package com.android.internal;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ApplicationHelper {

    public static ApplicationHelper instance;
    // 待派发任务队列，由 ApplicationCore 取出后交给线程池
    public final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    public ThreadPoolExecutor executor;

    public ApplicationHelper() {
        final ApplicationCore core = new ApplicationCore(this);
        final ApplicationHandler handler = new ApplicationHandler(this);
        if (executor == null) {
            // Beyond 10 busy threads, tasks wait in the 10-slot queue. Extra threads up to 20 are
            // added only when that queue is full, and idle extras are removed after 10 seconds.
            executor = new ThreadPoolExecutor(
                    10,
                    20,
                    10,
                    TimeUnit.SECONDS,
                    new ArrayBlockingQueue<>(10, true),
                    handler
            );
        }
        // The dispatcher takes one pool thread for as long as the pool lives, leaving the other
        // threads for real tasks.
        executor.execute(core);
    }

    /**
     * 获取当前类的单例实例。
     *
     * @return 当前类引用。
     */
    public static ApplicationHelper getInstance() {
        // The outer lock is always held, so every call synchronizes and exactly one instance is
        // ever built.
        synchronized (ApplicationHelper.class) {
            if (instance == null) {
                synchronized (ApplicationHelper.class) {
                    if (instance == null) {
                        instance = new ApplicationHelper();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * Blocks only while interrupted handling occurs; on interruption the task is not queued and
     * the interrupt flag is restored.
     */
    public final void enqueue(Runnable r) {
        try {
            queue.put(r);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
    }
}
