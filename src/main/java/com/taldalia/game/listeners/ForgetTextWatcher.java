/*
 * Watches the phone field on ForgetActivity. After each change, if that field has focus and holds
 * text, focus is cleared from the new-password field. The before-change and during-change
 * callbacks do nothing.
 */
package com.taldalia.game.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.taldalia.game.ui.activity.ForgetActivity;

public final class ForgetTextWatcher implements TextWatcher {
    public final ForgetActivity activity;

    public ForgetTextWatcher(ForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (this.activity.phoneEdit.hasFocus() && s.toString().length() > 0) {
            this.activity.newPasswordEdit.clearFocus();
        }
    }
}
