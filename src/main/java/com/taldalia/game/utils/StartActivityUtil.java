package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.ui.activity.WebServiceActivity;

/** Opens the SDK's screens. */
public final class StartActivityUtil {

    private StartActivityUtil() {
    }

    public static void activityJumpNotFinish(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the screen and closes the one it was opened from. */
    public static void activityJumpAndFinish(Activity activity, Class<?> cls) {
        activityJumpNotFinish(activity, cls);
        ActivityUtil.getInstance().finishActivity(activity);
    }

    /** Opens the customer-service web page over the game. */
    public static void JumpWebServiceActivity() {
        activityJumpNotFinish(LeLanSDK.getInstance().getContext(), WebServiceActivity.class);
    }
}
