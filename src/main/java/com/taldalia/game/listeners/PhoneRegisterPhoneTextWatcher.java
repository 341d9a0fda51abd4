/*
 * Watches PhoneRegister's phone field: while it has focus and holds text, its clear icon shows and
 * the password field's icon and focus go, as PhoneRegisterTextWatcher does for the password field.
 */
package com.taldalia.game.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldalia.game.ui.activity.PhoneRegister;

public final class PhoneRegisterPhoneTextWatcher implements TextWatcher {
    public final PhoneRegister register;

    public PhoneRegisterPhoneTextWatcher(PhoneRegister register) {
        this.register = register;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (register.phoneEditText.hasFocus() && s.toString().length() > 0) {
            register.accountImage.setVisibility(View.VISIBLE);
            register.passwordImage.setVisibility(View.GONE);
            register.passwordEditText.clearFocus();
        } else {
            register.accountImage.setVisibility(View.GONE);
        }
    }
}
