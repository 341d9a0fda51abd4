/*
 * Retry button on the update screen: it closes the update activity and then starts a new login
 * through LeLanSDK with newLogin(false).
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.ui.activity.UpdateActivity;

public final class UpdateRetryClick implements View.OnClickListener {
    public final UpdateActivity activity;

    public UpdateRetryClick(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        LeLanSDK.getInstance().newLogin(false);
    }
}
