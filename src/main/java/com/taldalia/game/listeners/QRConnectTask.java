/*
 * Opens the QR activity's WebSocket with a blocking connect, so it must run off the UI thread; an
 * interrupt while waiting is only logged.
 */
package com.taldalia.game.listeners;

import com.taldalia.game.ui.activity.QRActivity;

public final class QRConnectTask implements Runnable {

    public final QRActivity activity;
    public QRConnectTask(QRActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        try {
            activity.webSocketClient.connectBlocking();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
