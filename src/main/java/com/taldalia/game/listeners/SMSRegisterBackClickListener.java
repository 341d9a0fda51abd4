/*
 * Handles the back button of an SMSRegister screen. It finishes the screen, then picks the next
 * screen from the screen's flags and the size of ActivityUtil's activity stack. A screen opened
 * from the scan-login switch goes back to ScanLoginSwitchActivity. Otherwise MainLoginActivity is
 * started only when the stack is empty. Both are started through the SDK context, not the finished
 * screen.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.ui.activity.ScanLoginSwitchActivity;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.MobileInfoUtil;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.onekeylogin.OneKeyLoginUtils;

public final class SMSRegisterBackClickListener implements View.OnClickListener {

    public final SMSRegister register;

    public SMSRegisterBackClickListener(SMSRegister register) {
        this.register = register;
    }

    @Override
    public final void onClick(View v) {
        ActivityUtil.getInstance().finishActivity(register);
        if (register.fromScanSwitch) {
            StartActivityUtil.activityJumpNotFinish(LeLanSDK.getInstance().getContext(), ScanLoginSwitchActivity.class);
        } else {
            if (ActivityUtil.getInstance().mActivityStack.size() == 0) {
                StartActivityUtil.activityJumpNotFinish(LeLanSDK.getInstance().getContext(), MainLoginActivity.class);
            }
        }
        // When isExectionJump is false and the stack is still empty, one-key login is also
        // started. This happens only if MobileInfoUtil reports mobile data, the screen is
        // phone-only, and the init info sets one-key login to "display".
        if (!register.isExectionJump) {
            if (ActivityUtil.getInstance().mActivityStack.size() == 0) {
                if (MobileInfoUtil.getMobileDataState(register, null)) {
                    if (register.onlyPhoneLogin && "display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanOneKeyLogin())) {
                        ActivityUtil.getInstance().finishActivity(register);
                        OneKeyLoginUtils.getInstance().oneKeyLogin(register.activity, false, false);
                    }
                }
            }
        }
    }

}
