/*
 * Opens QRActivity from the main login screen on a tap. Handling goes through the onMultiClick
 * hook of the OnMultiClickListener base, and the login screen itself is not finished, so it stays
 * underneath.
 */
package com.taldalia.game.listeners;

import android.content.Intent;
import android.view.View;

import com.taldalia.game.listener.OnMultiClickListener;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.QRActivity;

public final class MainLoginQrListener extends OnMultiClickListener {
    public final MainLoginActivity activity;

    public MainLoginQrListener(MainLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMultiClick(View v) {
        Intent intent = new Intent(this.activity.context, QRActivity.class);
        this.activity.startActivity(intent);
    }
}
