/*
 * The cancel button of the update screen finishes UprdateProgressActivity and then calls
 * newLogin(false) on the LeLanSDK instance, in that order.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.ui.activity.UprdateProgressActivity;

public final class UpdateCancelListener implements View.OnClickListener {


    public final UprdateProgressActivity activity;
    public UpdateCancelListener(UprdateProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        LeLanSDK.getInstance().newLogin(false);
    }
}
