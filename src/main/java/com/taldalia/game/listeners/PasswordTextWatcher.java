package com.taldalia.game.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldalia.game.ui.activity.AccountLogin;

/**
 * AccountLogin密码输入框的内容监听器: while the field has focus and text its clear icon shows and
 * the account field's hides; an empty field hides it.
 */
public final class PasswordTextWatcher implements TextWatcher {

    public final AccountLogin login;

    public PasswordTextWatcher(AccountLogin accountLogin) {
        this.login = accountLogin;
    }

    public final void afterTextChanged(Editable editable) {
        if (login.password.hasFocus() && editable.length() > 0) {
            login.passwordClearIcon.setVisibility(View.VISIBLE);
            login.accountClearIcon.setVisibility(View.GONE);
            login.account.clearFocus();
        } else {
            login.passwordClearIcon.setVisibility(View.GONE);
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
