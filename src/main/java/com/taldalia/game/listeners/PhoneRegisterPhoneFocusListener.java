/*
 * On focus of PhoneRegister's phone field, shows its clear icon when it holds text and takes the
 * password field's icon and focus away.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.PhoneRegister;

public final class PhoneRegisterPhoneFocusListener implements View.OnFocusChangeListener {
    public final PhoneRegister register;

    public PhoneRegisterPhoneFocusListener(PhoneRegister register) {
        this.register = register;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (TextLengthHelper.getTextLength(register.phoneEditText) > 0) {
                register.accountImage.setVisibility(View.VISIBLE);
            }
            register.passwordImage.setVisibility(View.GONE);
            register.passwordEditText.clearFocus();
        }
    }
}
