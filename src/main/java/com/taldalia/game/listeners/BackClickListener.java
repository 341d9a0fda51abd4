/*
 * The back button (smsphone_goback) of ModifyPasswordActivity: closes the screen.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.ModifyPasswordActivity;
import com.taldalia.game.utils.ActivityUtil;

public final class BackClickListener implements View.OnClickListener {
    public final ModifyPasswordActivity activity;

    public BackClickListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ActivityUtil.getInstance().finishActivity(activity);
    }
}
