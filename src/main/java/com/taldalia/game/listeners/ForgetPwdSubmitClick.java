/*
 * Submits the reset password form. It logs a tracking event, copies the phone, SMS code and new
 * password fields into the activity, reports a funnel event, and then validates before sending a
 * ResetPwdTask whose result goes to the activity's resetPwdListener. Empty fields, or a password
 * of the wrong length, show a toast and record an input error event with the same message instead
 * of sending anything.
 */
package com.taldalia.game.listeners;

import android.text.TextUtils;
import android.view.View;

import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.task.ResetPwdPostExecute;
import com.taldalia.game.task.ResetPwdTask;
import com.taldalia.game.ui.activity.ForgetActivity;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.taldalia.sdkfunnel.TaldaLiaFunnelSDK;
import com.sy.base.tracking.TrackingEvent;

import java.util.HashMap;

/**
 * 忘记密码提交按钮
 */
public final class ForgetPwdSubmitClick implements View.OnClickListener {
    public final ForgetActivity activity;

    public ForgetPwdSubmitClick(ForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TrackingEvent.uiLoginSubmitClick("ForgetPwdPage",System.currentTimeMillis());
        activity.phoneNumber = activity.phoneEdit.getText().toString();
        // smsCode holds the SMS code field text and newPassword the new password field text;
        // they are sent below as code and password.
        activity.smsCode = activity.smsCodeEdit.getText().toString();
        activity.newPassword = activity.newPasswordEdit.getText().toString();
        try {
            // A failing funnel report is caught and printed so validation still runs.
            TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3520,"");
        }catch (Exception e) {
            e.printStackTrace();
        }
        // All three fields must be non-empty before the length check is reached.
        if (!TextUtils.isEmpty(activity.phoneNumber)
                && !TextUtils.isEmpty(activity.smsCode)
                && !TextUtils.isEmpty(activity.newPassword)) {
            // The new password must be 6 to 20 characters inclusive; for example, 5 or 21
            // characters show the length reminder, while 6 passes.
            if (activity.newPassword.length() >= 6
                    && activity.newPassword.length() <= 20) {
                HashMap<String, String> map = new HashMap<String, String>();
                // The sms_type value comes from LeLanConfig.getsms_type with argument 1.
                map.put("sms_type", LeLanConfig.getsms_type(1));
                map.put("phone_number", activity.phoneNumber);
                map.put("code", activity.smsCode);
                map.put("password", activity.newPassword);
                LeLanAsyncTask.newBuilder()
                        .setDoInBackground(new ResetPwdTask(map))
                        .setPostExecute(new ResetPwdPostExecute(
                                activity.resetPwdListener)).start();
            } else {
                TrackingEvent.uiInputError(LanguageUtil.showString(activity.activity,
                        "lelangf_password_length_remind"),"ForgetPwdPage",System.currentTimeMillis());
                ToastUtil.showInfo(activity.activity,
                        LanguageUtil.showString(activity.activity,
                                "lelangf_password_length_remind"));
            }
        } else {
            TrackingEvent.uiInputError(LanguageUtil.showString(activity.activity,
                    "lelangf_info_null_remind"),"ForgetPwdPage",System.currentTimeMillis());
            ToastUtil.showInfo(activity.activity,
                    LanguageUtil.showString(activity.activity,
                            "lelangf_info_null_remind"));
        }
    }
}
