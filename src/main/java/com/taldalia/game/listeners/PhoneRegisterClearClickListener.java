/*
 * Empties PhoneRegister's password field and puts focus back on it, so a new password can be typed
 * right after clearing.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.PhoneRegister;

public final class PhoneRegisterClearClickListener implements View.OnClickListener {

    public final PhoneRegister phoneRegister;

    public PhoneRegisterClearClickListener(PhoneRegister phoneRegister) {
        this.phoneRegister = phoneRegister;
    }

    @Override
    public void onClick(View v) {
        phoneRegister.passwordEditText.setText("");
        phoneRegister.passwordEditText.requestFocus();
    }
}
