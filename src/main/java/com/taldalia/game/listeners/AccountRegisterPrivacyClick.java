/*
 * Opens `PrivacyProtocolActivity` from the account registration screen through
 * `StartActivityUtil.activityJumpNotFinish` when clicked.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.AccountRegister;
import com.taldalia.game.ui.activity.PrivacyProtocolActivity;
import com.taldalia.game.utils.StartActivityUtil;

public final class AccountRegisterPrivacyClick implements View.OnClickListener {

    public final AccountRegister accountRegister;

    public AccountRegisterPrivacyClick(AccountRegister accountRegister) {
        this.accountRegister = accountRegister;
    }

    @Override
    public final void onClick(View v) {
        StartActivityUtil.activityJumpNotFinish(accountRegister, PrivacyProtocolActivity.class);
    }
}
