/*
 * Empties PhoneRegister's phone field and puts focus back on it, so the user can retype straight
 * after clearing.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.PhoneRegister;

public final class PhoneClearClickListener implements View.OnClickListener {

    public final PhoneRegister phoneRegister;

    public PhoneClearClickListener(PhoneRegister phoneRegister) {
        this.phoneRegister = phoneRegister;
    }

    @Override
    public void onClick(View v) {
        phoneRegister.phoneEditText.setText("");
        phoneRegister.phoneEditText.requestFocus();
    }
}
