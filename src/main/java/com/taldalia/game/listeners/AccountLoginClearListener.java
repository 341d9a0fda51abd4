/*
 * Clears the AccountLogin password field on click, gives it focus again and hides the password
 * clear icon, since the field is now empty.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.AccountLogin;

/**
 * 账户登陆时清除密码输入框的事件.
 *
 */
public final class AccountLoginClearListener implements View.OnClickListener {

    public final AccountLogin login;

    public AccountLoginClearListener(AccountLogin accountLogin) {
        login = accountLogin;
    }

    public final void onClick(View view) {
        login.password.setText("");
        login.password.requestFocus();
        login.passwordClearIcon.setVisibility(View.GONE);
    }
}
