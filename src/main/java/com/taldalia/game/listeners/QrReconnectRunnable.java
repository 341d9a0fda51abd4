/*
 * Reconnects the QR screen's WebSocket client and schedules connectionChecker to run again through
 * the activity's handler. Both fields are null-checked, so either one may be missing without
 * failing.
 */
package com.taldalia.game.listeners;

import android.util.Log;

import com.taldalia.game.ui.activity.QRActivity;

public final class QrReconnectRunnable implements Runnable {
    public final QRActivity activity;

    public QrReconnectRunnable(QRActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            Log.e("开启重连", "");
            // Schedule the next connection check in 30 seconds, then reconnect now
            if (activity.handler != null) {
                activity.handler.postDelayed(activity.connectionChecker, 30000L);
            }
            if (activity.webSocketClient != null) {
                // reconnectBlocking waits on the calling thread until the reconnect attempt ends.
                // If it is interrupted, the error is printed and the check scheduled above stays
                // in place.
                activity.webSocketClient.reconnectBlocking();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
