/*
 * Runs to show a fresh QR code. It hides the expired overlay and loads the image at url as a
 * bitmap into the activity's QR view.
 */
package com.taldalia.game.listeners;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.taldalia.game.ui.activity.QRActivity;

public final class QrImageLoadRunnable implements Runnable {
    public final QRActivity activity;
    public final String url;

    public QrImageLoadRunnable(QRActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        activity.expireLayout.setVisibility(View.GONE);
        // The load is skipped once the activity is destroyed, because Glide rejects requests for a
        // destroyed activity. The overlay is hidden either way.
        if (activity.self != null && !(activity.isDestroyed())) {
            Glide.with((Context) activity.self).asBitmap().load(url).into(activity.qrImageView);
        }
    }
}
