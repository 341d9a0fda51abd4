/*
 * When the watched view gains focus, clears focus from the ForgetActivity's new-password field;
 * losing focus does nothing.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.ForgetActivity;

public final class ForgetFocusListener implements View.OnFocusChangeListener {
    public final ForgetActivity activity;

    public ForgetFocusListener(ForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.activity.newPasswordEdit.clearFocus();
        }
    }
}
