/*
 * Opens the user agreement from the phone registration screen, keeping that screen open to
 * return to.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.PhoneRegister;
import com.taldalia.game.ui.activity.UseragreementActivity;
import com.taldalia.game.utils.StartActivityUtil;

public final class UserAgreementClick implements View.OnClickListener {
    public final PhoneRegister register;

    public UserAgreementClick(PhoneRegister register) {
        this.register = register;
    }

    @Override
    public final void onClick(View v) {
        StartActivityUtil.activityJumpNotFinish(register, UseragreementActivity.class);
    }
}
