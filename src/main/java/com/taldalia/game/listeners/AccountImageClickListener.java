/*
 * Empties the account field of the quick-registration screen when its clear icon is tapped and
 * puts focus back on it.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.AccountRegister;

public final class AccountImageClickListener implements View.OnClickListener {
    public final AccountRegister register;

    public AccountImageClickListener(AccountRegister register) {
        this.register = register;
    }

    @Override
    public final void onClick(View v) {
        register.accountEdit.setText("");
        register.accountEdit.requestFocus();
    }
}
