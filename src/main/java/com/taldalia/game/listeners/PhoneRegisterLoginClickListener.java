/*
 * Switches from the PhoneRegister screen to AccountLogin and finishes PhoneRegister so it does not
 * stay in the back stack. Taps that GeneralUtils.isFastClick flags as too quick are ignored, so a
 * double tap cannot open AccountLogin twice.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.ui.activity.PhoneRegister;
import com.taldalia.game.utils.GeneralUtils;
import com.taldalia.game.utils.StartActivityUtil;

public final class PhoneRegisterLoginClickListener implements View.OnClickListener {

    public final PhoneRegister register;

    public PhoneRegisterLoginClickListener(PhoneRegister register) {
        this.register = register;
    }

    @Override
    public final void onClick(View v) {
        // 防止快速重复点击
        if (!GeneralUtils.isFastClick()) {
            // 账号登录
            StartActivityUtil.activityJumpAndFinish(register, AccountLogin.class);
        }
    }


}
