/*
 * Toggles the auto-login flag on `AutoLogin` on each click.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.AutoLogin;

public final class AutoLoginCheckClick implements View.OnClickListener {

    public final AutoLogin autoLogin;

    public AutoLoginCheckClick(AutoLogin autoLogin) {
        this.autoLogin = autoLogin;
    }

    @Override
    public final void onClick(View v) {
        if (autoLogin.isCheck) {
            autoLogin.isCheck = false;
        } else {
            autoLogin.isCheck = true;
        }
        // Copies the new flag into the checkbox, so the box and `isCheck` always agree
        // after a click.
        autoLogin.check.setChecked(autoLogin.isCheck);
    }
}
