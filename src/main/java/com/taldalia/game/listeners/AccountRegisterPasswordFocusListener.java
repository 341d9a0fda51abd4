/*
 * When the AccountRegister password field gains focus, this shows its clear icon if it holds text,
 * hides the account clear icon and takes focus from the account field.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.AccountRegister;

public final class AccountRegisterPasswordFocusListener implements View.OnFocusChangeListener {
    public final AccountRegister register;

    public AccountRegisterPasswordFocusListener(AccountRegister accountRegister) {
        this.register = accountRegister;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        // Losing focus does nothing, so each icon keeps the visibility it already had.
        if (hasFocus) {
            if (TextLengthHelper.getTextLength(register.passwordEdit) > 0) {
                register.passwordImage.setVisibility(View.VISIBLE);
            }
            register.accountImage.setVisibility(View.GONE);
            register.accountEdit.clearFocus();
        }
    }
}
