/*
 * Click listener for the phone-login button. It opens SMSRegister with only_phone_login set. When
 * ActivityUtil reports judgeHasActivity true, it also finishes the current screen, which needs the
 * stored context to be an Activity.
 */
package com.taldalia.game.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taldalia.game.listener.OnMultiClickListener;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.utils.ActivityUtil;

public final class SmsRegisterClickListener extends OnMultiClickListener {
    public final Context context;

    public SmsRegisterClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onMultiClick(View v) {
        // Both branches start the same intent; they differ only in the finish call.
        if (ActivityUtil.getInstance().judgeHasActivity()) {
            Intent intent = new Intent(context, SMSRegister.class);
            intent.putExtra("only_phone_login", true);
            context.startActivity(intent);
            ((Activity) context).finish();
        } else {
            Intent intent = new Intent(context, SMSRegister.class);
            intent.putExtra("only_phone_login", true);
            context.startActivity(intent);
        }
    }
}
