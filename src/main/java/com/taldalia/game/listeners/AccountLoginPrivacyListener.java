/*
 * Opens PrivacyProtocolActivity when its view is tapped. It starts the screen from the activity
 * held by the given AccountLogin through StartActivityUtil.activityJumpNotFinish, and it keeps no
 * state beyond that AccountLogin reference.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.ui.activity.PrivacyProtocolActivity;
import com.taldalia.game.utils.StartActivityUtil;

public final class AccountLoginPrivacyListener implements View.OnClickListener {
    public final AccountLogin login;

    public AccountLoginPrivacyListener(AccountLogin login) {
        this.login = login;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        StartActivityUtil.activityJumpNotFinish(this.login.activity, PrivacyProtocolActivity.class);
    }
}
