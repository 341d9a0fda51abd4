/*
 * Whenever its view gains focus, removes focus from both the phone field and the new-password
 * field of ForgetActivity; losing focus does nothing.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.ForgetActivity;

public final class ForgetFocusClearListener implements View.OnFocusChangeListener {

    public final ForgetActivity activity;

    public ForgetFocusClearListener(ForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.phoneEdit.clearFocus();
            activity.newPasswordEdit.clearFocus();
        }
    }
}
