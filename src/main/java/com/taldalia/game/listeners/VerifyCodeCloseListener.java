/*
 * Closes the verification-code screen when its close control is tapped, finishing the activity
 * with no other state change.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.VerifyCodeActivity;

public final class VerifyCodeCloseListener implements View.OnClickListener {
    public final VerifyCodeActivity activity;

    public VerifyCodeCloseListener(VerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
