package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.AccountLogin;

/**
 * 账户登陆时清除账号输入框的事件: empties the account field, puts focus back on it and hides its
 * clear icon.
 */
public final class AccountClearClick implements View.OnClickListener {

    public final AccountLogin login;

    public AccountClearClick(AccountLogin accountLogin) {
        login = accountLogin;
    }

    public final void onClick(View view) {
        login.account.setText("");
        login.account.requestFocus();
        login.accountClearIcon.setVisibility(View.GONE);
    }
}
