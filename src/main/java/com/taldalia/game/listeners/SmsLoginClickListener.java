/*
 * Handles the login button of the phone and code form on MainLoginActivity, as
 * SmsRegisterLoginListener does on SMSRegister: consent first, then both fields filled, then a
 * type-1 login (code, sms_type, phone_number and the channel ids). Each refusal is tracked as an
 * input error on TokenSelectLoginPage and shown as a toast.
 */
package com.taldalia.game.listeners;

import android.text.TextUtils;
import android.view.View;

import com.taldalia.game.common.ParamBuilder;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.task.SdkApiTasks;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UploadEventUtils;
import com.taldalia.game.utils.Util;
import com.sy.base.tracking.TrackingEvent;

import java.util.HashMap;

public final class SmsLoginClickListener implements View.OnClickListener {

    public final MainLoginActivity activity;

    public SmsLoginClickListener(MainLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        TrackingEvent.uiLoginSubmitClick("TokenSelectLoginPage", System.currentTimeMillis());
        if (!activity.agreeProtocol) {
            TrackingEvent.uiInputError(LanguageUtil.showString(activity.context, "lelangf_agree_protocol"), "TokenSelectLoginPage", System.currentTimeMillis());
            ToastUtil.showInfo(activity.context, LanguageUtil.showString(activity.context, "lelangf_agree_protocol"));
            return;
        }
        activity.phoneNumber = activity.phoneEditText.getText().toString().trim();
        String code = activity.codeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(activity.phoneNumber) || TextUtils.isEmpty(code)) {
            TrackingEvent.uiInputError(LanguageUtil.showString(activity.context, "lelangf_phone_and_code_null_remind"), "TokenSelectLoginPage", System.currentTimeMillis());
            ToastUtil.showInfo(activity.context, LanguageUtil.showString(activity.context, "lelangf_phone_and_code_null_remind"));
            return;
        }
        UploadEventUtils.getInstance().uploadEvent(activity.context, "phoneLoginLogon");
        HashMap<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("sms_type", LeLanConfig.getsms_type(0));
        params.put("phone_number", activity.phoneNumber);
        params.put("channel_id", ParamBuilder.appendAndPut(new StringBuilder(), LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(activity.context) : LeLanConfig.ad_channel_id, "", params, "ad_channel_id").append(LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(activity.context) : LeLanConfig.channel_id).append("").toString());
        SdkApiTasks.login(1, activity.context, LoginUtils.getInstance().loginToListen(activity, activity.smsCodeLoginButton, false, false), params);
    }
}
