/*
 * Opens `UseragreementActivity` from the `AutoLogin` screen through
 * `StartActivityUtil.activityJumpNotFinish` when clicked.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.AutoLogin;
import com.taldalia.game.ui.activity.UseragreementActivity;
import com.taldalia.game.utils.StartActivityUtil;

public final class AutoLoginAgreementClick implements View.OnClickListener {

    public final AutoLogin autoLogin;

    public AutoLoginAgreementClick(AutoLogin autoLogin) {
        this.autoLogin = autoLogin;
    }

    @Override
    public final void onClick(View v) {
        StartActivityUtil.activityJumpNotFinish(autoLogin, UseragreementActivity.class);
    }
}
