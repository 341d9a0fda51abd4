/*
 * Closes RealNameFailureActivity, back to the real-name form for another attempt.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.RealNameFailureActivity;

public final class RealNameFailureBackClickListener implements View.OnClickListener {

    public final RealNameFailureActivity activity;

    public RealNameFailureBackClickListener(RealNameFailureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
