/*
 * The refresh button of the quick-registration screen: generates a new random name and six-digit
 * password, keeps them as the screen's generated pair (so an unchanged submit still counts as a
 * one-click registration) and shows them in the fields.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.AccountRegister;
import com.taldalia.game.utils.StringUtils;

public final class RefreshClickListener implements View.OnClickListener {
    public final AccountRegister register;

    public RefreshClickListener(AccountRegister register) {
        this.register = register;
    }

    @Override
    public final void onClick(View v) {
        register.randomUserName = StringUtils.getRandomUserName();
        register.randomPassword = StringUtils.getNumRandom(6);
        register.accountEdit.setText(register.randomUserName);
        register.accountEdit.setSelection(register.randomUserName.length());
        register.passwordEdit.setText(register.randomPassword);
    }
}
