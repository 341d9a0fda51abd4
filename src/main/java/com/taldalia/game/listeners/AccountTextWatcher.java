package com.taldalia.game.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldalia.game.ui.activity.AccountLogin;

/**
 * AccountLogin账号输入框的内容监听器: while the field has focus and text its clear icon shows and
 * the password field's hides; an empty field hides it.
 */
public final class AccountTextWatcher implements TextWatcher {

    public final AccountLogin login;

    public AccountTextWatcher(AccountLogin accountLogin) {
        this.login = accountLogin;
    }

    public final void afterTextChanged(Editable editable) {
        if (login.account.hasFocus() && editable.length() > 0) {
            login.accountClearIcon.setVisibility(View.VISIBLE);
            login.passwordClearIcon.setVisibility(View.GONE);
            login.password.clearFocus();
        } else {
            login.accountClearIcon.setVisibility(View.GONE);
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
