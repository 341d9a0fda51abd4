/*
 * On focus of PhoneRegister's password field, shows its clear icon when it holds text and takes
 * the phone field's icon and focus away.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.PhoneRegister;

public final class PhoneRegisterPasswordFocusListener implements View.OnFocusChangeListener {
    public final PhoneRegister register;

    public PhoneRegisterPasswordFocusListener(PhoneRegister register) {
        this.register = register;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (TextLengthHelper.getTextLength(register.passwordEditText) > 0) {
                register.passwordImage.setVisibility(View.VISIBLE);
            }
            register.accountImage.setVisibility(View.GONE);
            register.phoneEditText.clearFocus();
        }
    }
}
