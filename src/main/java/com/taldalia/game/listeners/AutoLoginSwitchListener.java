/*
 * Handles the switch-account button on the auto-login screen. It reports funnel page 3110 and a
 * showLoginPage event, turns off LeLanConfig.AUTO_FLAG and finishes the AutoLogin activity if it
 * is still alive. Unless GeneralUtils reports a fast repeated click, it then records another event
 * and opens MainLoginActivity.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.OnMultiClickListener;
import com.taldalia.game.ui.activity.AutoLogin;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.GeneralUtils;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.UploadEventUtils;
import com.taldalia.sdkfunnel.TaldaLiaFunnelSDK;

public final class AutoLoginSwitchListener extends OnMultiClickListener {

    public final AutoLogin login;
    public AutoLoginSwitchListener(AutoLogin loginDefaultActivity) {
        this.login = loginDefaultActivity;
    }

    @Override
    public void onMultiClick(View v) {
        // 切换账号
        try {
            //页面id 切换账号按钮3110
            TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3110, "");
        } catch (Exception e) {
            // A failed funnel report is only printed, so the account switch still goes ahead.
            e.printStackTrace();
        }
        UploadEventUtils.getInstance().uploadEvent(login, "showLoginPage");
        // Cleared before the activity is finished and the main login opened.
        LeLanConfig.AUTO_FLAG = false;
        if(login.self != null && !login.self.isFinishing()){
            ActivityUtil.getInstance().finishActivity(login);
        }
        // MainLoginActivity is launched from login.self even after a finish has been requested for
        // that activity.
        if (!GeneralUtils.isFastClick()) {
            UploadEventUtils.getInstance().uploadEvent(login, "autoLoginClickSwitchAccout");
            StartActivityUtil.activityJumpNotFinish(login.self, MainLoginActivity.class);
        }
    }
}
