/*
 * Empties the password field of the quick-registration screen when its clear icon is tapped and
 * puts focus back on it.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.AccountRegister;

public final class PasswordImageClickListener implements View.OnClickListener {
    public final AccountRegister register;

    public PasswordImageClickListener(AccountRegister register) {
        this.register = register;
    }

    @Override
    public final void onClick(View v) {
        register.passwordEdit.setText("");
        register.passwordEdit.requestFocus();
    }
}
