/*
 * Watches the password field on the PhoneRegister screen. It strips spaces as they are typed. Once
 * the field has focus and holds text, it shows the password icon, hides the account icon and drops
 * focus from the phone field.
 */
package com.taldalia.game.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldalia.game.ui.activity.PhoneRegister;

public final class PhoneRegisterTextWatcher implements TextWatcher {

    public final PhoneRegister register;

    public PhoneRegisterTextWatcher(PhoneRegister register) {
        this.register = register;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Strip any spaces typed into the field
        if (s.toString().contains(" ")) {
            // Splitting on a space and joining the pieces removes every space; for example "ab c
            // d" becomes "abcd".
            String[] str = s.toString().split(" ");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < str.length; i++) {
                stringBuffer.append(str[i]);
            }
            register.passwordEditText.setText(stringBuffer.toString());
            // Setting the text fires this watcher again, but with no spaces left the branch is
            // skipped; the cursor is placed at start, where the edit began.
            register.passwordEditText.setSelection(start);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (register.passwordEditText.hasFocus() && s.toString().length() > 0) {
            register.passwordImage.setVisibility(View.VISIBLE);
            register.accountImage.setVisibility(View.GONE);
            register.phoneEditText.clearFocus();
        }
    }
}
