/*
 * Opens PrivacyProtocolActivity from the SMSRegister screen's activity when clicked, using
 * StartActivityUtil.activityJumpNotFinish.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.PrivacyProtocolActivity;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.utils.StartActivityUtil;

public final class SMSRegisterPrivacyListener implements View.OnClickListener {

    public final SMSRegister register;
    public SMSRegisterPrivacyListener(SMSRegister register) {
        this.register = register;
    }

    @Override
    public void onClick(View view) {
        StartActivityUtil.activityJumpNotFinish(register.activity, PrivacyProtocolActivity.class);
    }
}
