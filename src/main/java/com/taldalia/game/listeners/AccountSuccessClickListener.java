/*
 * Decides where the user goes after tapping through the account-registration success screen, using
 * phoneNumber, bindPhone, cardAuthName and isReal from the activity. A missing phone number under
 * a "hard" or "medium" bindPhone sends the user to PhoneBinding. Otherwise the real-name state
 * chooses between RealNameActivity and uploading the login data through SdkApiTasks. Every branch
 * finishes the success activity, so it never stays on the back stack. A plain login takes the same
 * route (LoginUtils), from its login screen.
 */
package com.taldalia.game.listeners;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.task.SdkApiTasks;
import com.taldalia.game.ui.activity.AccountRegesterSuccess;
import com.taldalia.game.ui.activity.PhoneBinding;
import com.taldalia.game.ui.activity.RealNameActivity;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.log.LeLanLog;

public final class AccountSuccessClickListener implements View.OnClickListener {
    public final AccountRegesterSuccess activity;

    public AccountSuccessClickListener(AccountRegesterSuccess activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        route(activity, activity.phoneNumber, activity.bindPhone, activity.cardAuthName, activity.isReal);
    }

    public static void route(Activity activity, String phoneNumber, String bindPhone, String cardAuthName, boolean isReal) {
        // Phone binding is required only when no phone number is known and bindPhone is "hard" or
        // "medium". For example, an empty number with "medium" goes to the final else, while any
        // other bindPhone value, or a present number, continues here.
        if (!TextUtils.isEmpty(phoneNumber) || (!"hard".equals(bindPhone) && !"medium".equals(bindPhone))) {
            // A "display" cardAuthName forces unverified users into RealNameActivity with no way
            // past it. Verified users upload their login data and leave.
            if ("display".equals(cardAuthName)) {
                LeLanLog.d("AccountRegesterSuccess", "后端开启 强制实名认证");
                LeLanLog.d("AccountRegesterSuccess is_real=" + isReal);
                if (!isReal) {
                    StartActivityUtil.activityJumpAndFinish(activity, RealNameActivity.class);
                } else {
                    SdkApiTasks.uploadUserInfo(LeLanSDK.getInstance().getLoginData());
                    activity.finish();
                }
            } else if (!isReal) {
                LeLanLog.d("AutomaticLogin is_real = " + isReal);
                // Outside the forced mode, an init-info auth name of "gentle" lets an unverified
                // user through without verification. Any other value, including null, opens
                // RealNameActivity with openmode "login".
                if (LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName() != null && "gentle".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName())) {
                    SdkApiTasks.uploadUserInfo(LeLanSDK.getInstance().getLoginData());
                    activity.finish();
                } else {
                    Intent intent = new Intent(activity, RealNameActivity.class);
                    intent.putExtra("openmode", "login");
                    activity.startActivity(intent);
                    activity.finish();
                }
            } else {
                SdkApiTasks.uploadUserInfo(LeLanSDK.getInstance().getLoginData());
                activity.finish();
            }
        } else {
            Intent intent = new Intent(activity, PhoneBinding.class);
            // The current isReal flag goes with the intent under "is_real", because the success
            // activity finishes right after.
            intent.putExtra("is_real", isReal);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
