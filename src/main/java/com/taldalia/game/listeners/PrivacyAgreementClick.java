/*
 * Opens the privacy policy from the phone registration screen, keeping that screen open to return
 * to.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.PhoneRegister;
import com.taldalia.game.ui.activity.PrivacyProtocolActivity;
import com.taldalia.game.utils.StartActivityUtil;

public final class PrivacyAgreementClick implements View.OnClickListener {
    public final PhoneRegister register;

    public PrivacyAgreementClick(PhoneRegister register) {
        this.register = register;
    }

    @Override
    public final void onClick(View v) {
        StartActivityUtil.activityJumpNotFinish(register, PrivacyProtocolActivity.class);
    }
}
