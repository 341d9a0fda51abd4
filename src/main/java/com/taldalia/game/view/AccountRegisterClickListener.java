/*
 * Click listener that opens AccountRegister through StartActivityUtil. It uses the jump-and-finish
 * variant when ActivityUtil.judgeHasActivity() is true and the non-finishing variant otherwise.
 * Both branches cast the stored context to Activity, so it must be one.
 */
package com.taldalia.game.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.taldalia.game.listener.OnMultiClickListener;
import com.taldalia.game.ui.activity.AccountRegister;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.StartActivityUtil;

public final class AccountRegisterClickListener extends OnMultiClickListener {
    public final Context context;

    public AccountRegisterClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onMultiClick(View v) {
        if (ActivityUtil.getInstance().judgeHasActivity()) {
            StartActivityUtil.activityJumpAndFinish((Activity) context, AccountRegister.class);
        } else {
            StartActivityUtil.activityJumpNotFinish((Activity) context, AccountRegister.class);
        }
    }
}
