package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.AccountLogin;

/**
 * AccountLogin输入框获得焦点的事件.

 */
public final class AccountLoginFocusListener implements View.OnFocusChangeListener {

    public final AccountLogin login;

    public AccountLoginFocusListener(AccountLogin accountLogin) {
        login = accountLogin;
    }

    /**
     * onFocusChange: 增加输入框获得焦点处理的事件.

     */
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            if (TextLengthHelper.getTextLength(login.passwordInput) > 0) {
                login.passwordClearIcon.setVisibility(View.VISIBLE);
            }
            login.accountClearIcon.setVisibility(View.GONE);
            login.accountInput.clearFocus();
        }
    }
}
