/*
 * Opens the user agreement screen from the account registration screen.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.AccountRegister;
import com.taldalia.game.ui.activity.UseragreementActivity;
import com.taldalia.game.utils.StartActivityUtil;

public final class AccountAgreementListener implements View.OnClickListener {
    public final AccountRegister activity;

    public AccountAgreementListener(AccountRegister activity) {
        this.activity = activity;
    }

    /**
     * 用户协议
     */
    @Override
    public final void onClick(View v) {
        // activityJumpNotFinish keeps the registration activity alive, so the user returns to it
        // when the agreement screen closes.
        StartActivityUtil.activityJumpNotFinish(activity, UseragreementActivity.class);
    }
}
