/*
 * The forgotten-password link (lookfor_pwd) of ModifyPasswordActivity: opens ForgetActivity on
 * top, so closing it returns to the change-password screen.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.ForgetActivity;
import com.taldalia.game.ui.activity.ModifyPasswordActivity;
import com.taldalia.game.utils.StartActivityUtil;

public final class ForgotPasswordClickListener implements View.OnClickListener {
    public final ModifyPasswordActivity activity;

    public ForgotPasswordClickListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        StartActivityUtil.activityJumpNotFinish(activity.self, ForgetActivity.class);
    }
}
