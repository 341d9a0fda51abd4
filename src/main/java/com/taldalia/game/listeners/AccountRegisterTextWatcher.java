/*
 * After the username text changes on AccountRegister, this keeps the clear icons in step: the
 * account icon shows while the account field has focus and holds text, and the password icon and
 * password focus are dropped. In every other case the account icon is hidden.
 */
package com.taldalia.game.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldalia.game.ui.activity.AccountRegister;

/**
 * 用户名输入框的内容监听器.
 *
 */
public final class AccountRegisterTextWatcher implements TextWatcher {
    public final AccountRegister register;


    public AccountRegisterTextWatcher(AccountRegister accountRegister) {
        this.register = accountRegister;
    }

    public final void afterTextChanged(Editable editable) {
        String username = editable.toString();
        // An empty result, or a change made while the account field lacks focus, takes the else
        // branch and hides the icon.
        if (register.accountEdit.hasFocus() && username.length() > 0) {
            register.accountImage.setVisibility(View.VISIBLE);
            register.passwordImage.setVisibility(View.GONE);
            register.passwordEdit.clearFocus();
        } else {
            register.accountImage.setVisibility(View.GONE);
        }

    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
