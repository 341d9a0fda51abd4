/*
 * Periodic task on ApiUtil's handler. Each run closes the current click-sample window and reposts
 * itself every 50 seconds while sampling stays enabled.
 */
package com.android.internal;

public final class ApiManager implements Runnable {
    @Override
    public final void run() {
        if (!ApiUtil.enabled) {
            return;
        }
        try {
            synchronized (ApiUtil.class) {
                ApiUtil.recordWindow();
            }
        } catch (Throwable ignored) {
        }
        if (ApiUtil.handler != null && ApiUtil.enabled) {
            ApiUtil.handler.postDelayed(this, 50000L);
        }
    }
}
