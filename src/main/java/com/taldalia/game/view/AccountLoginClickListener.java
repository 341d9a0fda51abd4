/*
 * Click listener that opens AccountLogin through StartActivityUtil. It uses the jump-and-finish
 * variant when ActivityUtil.judgeHasActivity() is true and the non-finishing variant otherwise.
 * Both branches cast the stored context to Activity, so it must be one.
 */
package com.taldalia.game.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.taldalia.game.listener.OnMultiClickListener;
import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.StartActivityUtil;

public final class AccountLoginClickListener extends OnMultiClickListener {
    public final Context context;

    public AccountLoginClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onMultiClick(View v) {
        if (ActivityUtil.getInstance().judgeHasActivity()) {
            StartActivityUtil.activityJumpAndFinish((Activity) context, AccountLogin.class);
        } else {
            StartActivityUtil.activityJumpNotFinish((Activity) context, AccountLogin.class);
        }
    }
}
