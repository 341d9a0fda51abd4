/*
 * Rejection policy for the helper's pool. A task the executor cannot accept is put on
 * helper.queue, which is unbounded, and the dispatcher submits it again later. If interrupted
 * while waiting, the task is dropped and the interrupt flag is restored.
 */
package com.android.internal;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class ApplicationHandler implements RejectedExecutionHandler {

    public final ApplicationHelper helper;

    public ApplicationHandler(ApplicationHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
        try {
            helper.queue.put(r);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
    }
}
