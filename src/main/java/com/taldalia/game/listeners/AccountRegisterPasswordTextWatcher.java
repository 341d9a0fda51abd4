/*
 * Watches the password field of the quick-registration screen: while it has focus and holds text,
 * its clear icon shows and the account field's icon and focus go, as AccountRegisterTextWatcher
 * does for the account field.
 */
package com.taldalia.game.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldalia.game.ui.activity.AccountRegister;

public final class AccountRegisterPasswordTextWatcher implements TextWatcher {
    public final AccountRegister register;

    public AccountRegisterPasswordTextWatcher(AccountRegister accountRegister) {
        this.register = accountRegister;
    }

    public final void afterTextChanged(Editable editable) {
        if (register.passwordEdit.hasFocus() && editable.toString().length() > 0) {
            register.passwordImage.setVisibility(View.VISIBLE);
            register.accountImage.setVisibility(View.GONE);
            register.accountEdit.clearFocus();
        } else {
            register.passwordImage.setVisibility(View.GONE);
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
