/*
 * The back slot (help_imageview_ll) of the forgotten-password screen, whose back key does nothing:
 * it closes the screen, and when no SDK screen is left under it, opens the account login it is
 * reached from.
 */
package com.taldalia.game.listeners;

import android.content.Intent;
import android.view.View;

import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.ui.activity.ForgetActivity;
import com.taldalia.game.utils.ActivityUtil;

public final class ForgetHelpClickListener implements View.OnClickListener {
    public final ForgetActivity activity;

    public ForgetHelpClickListener(ForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ActivityUtil.getInstance().finishActivity(activity);
        if (ActivityUtil.getInstance().mActivityStack.size() == 0) {
            activity.startActivity(new Intent(activity.activity, AccountLogin.class));
        }
    }
}
