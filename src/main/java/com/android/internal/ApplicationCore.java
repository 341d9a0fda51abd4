/*
 * Dispatcher loop running on one of the helper's pool threads. It blocks on helper.queue and hands
 * each task to the executor, so tasks the executor rejected come back through the queue and are
 * retried. It exits when interrupted.
 */
package com.android.internal;

public final class ApplicationCore implements Runnable {

    public final ApplicationHelper helper;

    public ApplicationCore(ApplicationHelper h) {
        helper = h;
    }

    @Override
    public final void run() {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                final Runnable r = helper.queue.take();
                if (r != null && !helper.executor.isShutdown()) {
                    helper.executor.execute(r);
                }
            } catch (InterruptedException ignored) {
                // Restores the interrupt flag before leaving, so the pool thread still sees the
                // interruption.
                Thread.currentThread().interrupt();
                break;
            }
        }
    }
}
