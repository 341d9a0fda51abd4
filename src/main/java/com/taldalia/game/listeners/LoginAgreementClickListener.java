/*
 * Opens UseragreementActivity from the main login screen. It uses StartActivityUtil's
 * non-finishing jump with the login activity's context, and this listener never finishes the login
 * screen.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.UseragreementActivity;
import com.taldalia.game.utils.StartActivityUtil;

public final class LoginAgreementClickListener implements View.OnClickListener {

    public final MainLoginActivity activity;

    public LoginAgreementClickListener(MainLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StartActivityUtil.activityJumpNotFinish(activity.context, UseragreementActivity.class);
    }
}
