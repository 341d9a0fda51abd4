/*
 * Click handler for the AutoLogin screen. Each tap opens PrivacyProtocolActivity without finishing
 * AutoLogin, so AutoLogin stays underneath the privacy page.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.AutoLogin;
import com.taldalia.game.ui.activity.PrivacyProtocolActivity;
import com.taldalia.game.utils.StartActivityUtil;

public final class AutoLoginPrivacyClickListener implements View.OnClickListener {
    public final AutoLogin activity;

    public AutoLoginPrivacyClickListener(AutoLogin activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 跳转到隐私政策页面
        StartActivityUtil.activityJumpNotFinish(activity, PrivacyProtocolActivity.class);
    }

}
