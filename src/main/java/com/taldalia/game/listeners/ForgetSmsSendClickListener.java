/*
 * Requests a password-reset SMS code for the number typed into ForgetActivity. Every click first
 * records a UI tracking event and funnel event 3510. An empty number or one failing
 * GeneralUtils.isMatchered logs an input-error event and shows a toast. A valid number disables
 * the send button and calls SdkApiTasks.requestSmsCode with type 1 and the activity's
 * smsCodeListener.
 */
package com.taldalia.game.listeners;

import android.text.TextUtils;
import android.view.View;

import com.taldalia.game.ui.activity.ForgetActivity;
import com.taldalia.game.utils.GeneralUtils;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.task.SdkApiTasks;
import com.taldalia.sdkfunnel.TaldaLiaFunnelSDK;
import com.sy.base.tracking.TrackingEvent;

public final class ForgetSmsSendClickListener implements View.OnClickListener {

    public final ForgetActivity activity;

    public ForgetSmsSendClickListener(ForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // Trimmed so that surrounding spaces neither fail the pattern nor reach the request; an
        // input of only spaces becomes empty and takes the empty branch.
        activity.phoneNumber = activity.phoneEdit.getText().toString().trim();
        TrackingEvent.uiSmsSendClick(1, "ForgetPwdPage", System.currentTimeMillis());
        try {
            // A failed funnel report is only printed, so validation and the request still go
            // ahead.
            TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3510, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(activity.phoneNumber)) {
            if (GeneralUtils.isMatchered(activity.phoneNumber)) {
                // Disabled before the request to stop repeat sends; nothing in this listener
                // enables it again.
                activity.getSmsCodeButton.setEnabled(false);
                SdkApiTasks.requestSmsCode(activity.phoneNumber, 1, activity.smsCodeListener);
            } else {
                TrackingEvent.uiInputError("手机号码格式错误，请重新输入", "ForgetPwdPage", System.currentTimeMillis());
                ToastUtil.showInfo(activity.activity, "手机号码格式错误，请重新输入");
            }
        } else {
            TrackingEvent.uiInputError(LanguageUtil.showString(activity.activity, "lelangf_phone_null_remind"), "ForgetPwdPage", System.currentTimeMillis());
            ToastUtil.showInfo(activity.activity, LanguageUtil.showString(activity.activity, "lelangf_phone_null_remind"));
        }
    }
}
