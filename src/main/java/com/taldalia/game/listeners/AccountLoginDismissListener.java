/*
 * When the account popup closes, animates AccountLogin's list button back to zero rotation over
 * 100 milliseconds.
 */
package com.taldalia.game.listeners;

import android.widget.PopupWindow;

import com.taldalia.game.ui.activity.AccountLogin;

public final class AccountLoginDismissListener implements PopupWindow.OnDismissListener {

    public final AccountLogin login;

    public AccountLoginDismissListener(AccountLogin login) {
        this.login = login;
    }

    @Override
    public void onDismiss() {
        // 旋转复位
        login.dropdownArrow.animate().setDuration(100).rotation(0).start();
    }
}
