/*
 * When the watched view gains focus on PhoneRegister, hides both the password and account icons
 * and clears focus from the password and phone fields; losing focus does nothing.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.PhoneRegister;

public final class PhoneRegisterFocusListener implements View.OnFocusChangeListener {

    public final PhoneRegister register;

    public PhoneRegisterFocusListener(PhoneRegister register) {
        this.register = register;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            register.passwordImage.setVisibility(View.GONE);
            register.passwordEditText.clearFocus();
            register.accountImage.setVisibility(View.GONE);
            register.phoneEditText.clearFocus();
        }
    }
}
