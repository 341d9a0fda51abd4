/*
 * Opens the password reset screen (ForgetActivity) from the account login screen, which stays open
 * below it.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.ui.activity.ForgetActivity;
import com.taldalia.game.utils.StartActivityUtil;

public final class ForgetPasswordClick implements View.OnClickListener {

    public final AccountLogin login;

    public ForgetPasswordClick(AccountLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        StartActivityUtil.activityJumpNotFinish(login.activity, ForgetActivity.class);
    }
}
