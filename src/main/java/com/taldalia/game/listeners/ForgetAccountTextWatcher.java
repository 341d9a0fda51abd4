/*
 * Watches text changes on the forgot-password screen. While the new-password field is focused and
 * non-empty, it shows that field's clear button, hides the phone and SMS-code clear buttons, and
 * clears focus from those two fields.
 */
package com.taldalia.game.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldalia.game.ui.activity.ForgetActivity;

public final class ForgetAccountTextWatcher implements TextWatcher {

    public final ForgetActivity forgetActivity;

    public ForgetAccountTextWatcher(ForgetActivity forgetActivity) {
        this.forgetActivity = forgetActivity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String str = s.toString();
        // Both conditions must hold. An emptied field, or a change while the new-password field is
        // not focused, hides the password clear button.
        if (forgetActivity.newPasswordEdit.hasFocus() && str.length() > 0) {
            forgetActivity.deletePasswordImage.setVisibility(View.VISIBLE);
            forgetActivity.deleteCodeImage.setVisibility(View.GONE);
            forgetActivity.deletePhoneImage.setVisibility(View.GONE);
            forgetActivity.phoneEdit.clearFocus();
            forgetActivity.smsCodeEdit.clearFocus();
        } else {
            forgetActivity.deletePasswordImage.setVisibility(View.GONE);
        }
    }
}
