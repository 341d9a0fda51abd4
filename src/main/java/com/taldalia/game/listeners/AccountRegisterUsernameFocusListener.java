/*
 * When the AccountRegister account field gains focus, this shows its clear icon only if it holds
 * text, hides the password clear icon and takes focus from the password field, so at most one
 * clear icon shows.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.AccountRegister;

public final class AccountRegisterUsernameFocusListener implements View.OnFocusChangeListener {
    public final AccountRegister register;

    public AccountRegisterUsernameFocusListener(AccountRegister accountRegister) {
        register = accountRegister;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            if (TextLengthHelper.getTextLength(register.accountEdit) > 0) {
                register.accountImage.setVisibility(View.VISIBLE);
            }
            register.passwordImage.setVisibility(View.GONE);
            register.passwordEdit.clearFocus();
        }
    }
}
