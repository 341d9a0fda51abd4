/*
 * Reopens the main login screen from the SDK context when clicked. Any exception while starting it
 * is caught and printed, so a failed jump leaves the current screen as it is.
 */
package com.taldalia.game.task;

import android.content.Context;
import android.view.View;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.utils.StartActivityUtil;

/**
 * @description： 登录回跳
 *
 */
public final class LoginRedirectClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        try {
            Context context = LeLanSDK.getInstance().getContext();
            StartActivityUtil.activityJumpNotFinish(context, MainLoginActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
