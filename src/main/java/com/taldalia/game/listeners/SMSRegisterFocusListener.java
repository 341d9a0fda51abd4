/*
 * Runs when the phone field of an SMSRegister screen gains focus. Its clear icon appears only if
 * the field already has text, and the SMS-code clear icon is hidden while the code field loses
 * focus. Losing focus changes nothing.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.SMSRegister;

public final class SMSRegisterFocusListener implements View.OnFocusChangeListener {

    public final SMSRegister register;

    public SMSRegisterFocusListener(SMSRegister register) {
        this.register = register;
    }

    @Override
    public final void onFocusChange(View view, boolean isFocus) {
        if (isFocus) {
            if (TextLengthHelper.getTextLength(register.phoneEdit) > 0) {
                register.phoneDeleteIcon.setVisibility(View.VISIBLE);
            }
            register.codeDeleteIcon.setVisibility(View.GONE);
            register.codeEdit.clearFocus();
        }
    }


}
