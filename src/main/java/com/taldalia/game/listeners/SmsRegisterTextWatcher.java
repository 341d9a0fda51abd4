/*
 * Keeps the SMSRegister code delete icon in step with the code field. After a change, the icon
 * shows while that field has focus and holds text, and the phone icon and phone focus are dropped.
 * Otherwise the icon hides.
 */
package com.taldalia.game.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldalia.game.ui.activity.SMSRegister;

public final class SmsRegisterTextWatcher implements TextWatcher {

    public final SMSRegister register;

    public SmsRegisterTextWatcher(SMSRegister smsRegister) {
        register = smsRegister;
    }

    public final void afterTextChanged(Editable editable) {
        String sms = editable.toString();
        // Clearing the code, or a change made while the code field lacks focus, hides the icon.
        if (register.codeEdit.hasFocus() && sms.length() > 0) {
            register.codeDeleteIcon.setVisibility(View.VISIBLE);
            register.phoneDeleteIcon.setVisibility(View.GONE);
            register.phoneEdit.clearFocus();
        } else {
            register.codeDeleteIcon.setVisibility(View.GONE);
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
