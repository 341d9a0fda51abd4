/*
 * When the SMS code field on SMSRegister gains focus, shows its delete icon if it already holds
 * text, hides the phone field's delete icon and takes focus from the phone field; losing focus
 * changes nothing.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.SMSRegister;

public final class CodeFocusChangeListener implements View.OnFocusChangeListener {

    public final SMSRegister register;

    public CodeFocusChangeListener(SMSRegister register) {
        this.register = register;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (TextLengthHelper.getTextLength(register.codeEdit) > 0) {
                register.codeDeleteIcon.setVisibility(View.VISIBLE);
            }
            register.phoneDeleteIcon.setVisibility(View.GONE);
            register.phoneEdit.clearFocus();
        }
    }
}
