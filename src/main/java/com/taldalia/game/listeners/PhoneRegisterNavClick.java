/*
 * Leaves the phone registration screen for another registration screen, chosen by
 * `accountRegisterMode`. "hidden" goes to `SMSRegister`, while "display" and any other value,
 * including null, go to `AccountRegister`. Every branch first drops clicks that
 * `GeneralUtils.isFastClick` flags, and each jump goes through
 * `StartActivityUtil.activityJumpAndFinish`.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.AccountRegister;
import com.taldalia.game.ui.activity.PhoneRegister;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.utils.GeneralUtils;
import com.taldalia.game.utils.StartActivityUtil;

public final class PhoneRegisterNavClick implements View.OnClickListener {

    public final PhoneRegister phoneRegister;

    public PhoneRegisterNavClick(PhoneRegister phoneRegister) {
        this.phoneRegister = phoneRegister;
    }

    @Override
    public final void onClick(View v) {
        if ("display".equals(phoneRegister.accountRegisterMode)) {
            // A flagged fast click returns before any navigation.
            if (GeneralUtils.isFastClick()) return;
            StartActivityUtil.activityJumpAndFinish(phoneRegister, AccountRegister.class);
        } else if ("hidden".equals(phoneRegister.accountRegisterMode)) {
            if (GeneralUtils.isFastClick()) return;
            StartActivityUtil.activityJumpAndFinish(phoneRegister, SMSRegister.class);
        } else {
            if (GeneralUtils.isFastClick()) return;
            StartActivityUtil.activityJumpAndFinish(phoneRegister, AccountRegister.class);
        }
    }
}
