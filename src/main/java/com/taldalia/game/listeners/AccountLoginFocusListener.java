/*
 * When the account field on AccountLogin gains focus, shows its clear icon if it has text, hides
 * the password clear icon and takes focus from the password field, keeping one clear icon visible.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.AccountLogin;

public final class AccountLoginFocusListener implements View.OnFocusChangeListener {
    public final AccountLogin login;
    public AccountLoginFocusListener(AccountLogin login) {
        this.login = login;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (TextLengthHelper.getTextLength(login.account) > 0) {
                login.accountClearIcon.setVisibility(View.VISIBLE);
            }
            login.passwordClearIcon.setVisibility(View.GONE);
            login.password.clearFocus();
        }
    }
}
