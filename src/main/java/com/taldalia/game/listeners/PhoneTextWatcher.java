/*
 * Reacts to each finished edit in the SMSRegister phone field, keeping the clear icons and the
 * get-code button in step with the text, as LoginTextWatcher does on MainLoginActivity (the code
 * field's watcher there gates the login button; SMSRegister's leaves it usable).
 */
package com.taldalia.game.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.utils.ViewUtils;

public final class PhoneTextWatcher implements TextWatcher {

    public final SMSRegister register;

    public PhoneTextWatcher(SMSRegister register) {
        this.register = register;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();
        if (register.phoneEdit.hasFocus() && str.length() > 0) {
            register.phoneDeleteIcon.setVisibility(View.VISIBLE);
            register.codeDeleteIcon.setVisibility(View.GONE);
            register.codeEdit.clearFocus();
        } else {
            register.phoneDeleteIcon.setVisibility(View.GONE);
        }
        ViewUtils.getInstance().codeTextView(register.getSmsCodeButton, str.length() > 0);
    }
}
