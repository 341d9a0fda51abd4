package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.AccountLogin;

/**
 * AccountLogin输入框获得焦点的事件: the password field's; its clear icon shows if it has text, the
 * account field's hides and that field drops focus.

 */
public final class AccountLoginUsernameFocusListener implements View.OnFocusChangeListener {

    public final AccountLogin login;

    public AccountLoginUsernameFocusListener(AccountLogin accountLogin) {
        login = accountLogin;
    }

    /**
     * onFocusChange: 增加输入框获得焦点处理的事件.

     */
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            if (TextLengthHelper.getTextLength(login.password) > 0) {
                login.passwordClearIcon.setVisibility(View.VISIBLE);
            }
            login.accountClearIcon.setVisibility(View.GONE);
            login.account.clearFocus();
        }
    }
}
