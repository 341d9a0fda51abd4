/*
 * Whenever its view gains focus, removes focus from ForgetActivity's phone field; losing focus
 * does nothing.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.ForgetActivity;

public final class ForgetPasswordFocusListener implements View.OnFocusChangeListener {

    public final ForgetActivity activity;

    public ForgetPasswordFocusListener(ForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.phoneEdit.clearFocus();
        }
    }
}
