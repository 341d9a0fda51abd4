/*
 * Handles the login button on the SMS login screen. It reads the phone number and code, checks
 * protocol consent and that both fields are filled, then sends a type-1 login request. Each
 * rejected case records a tracking input error under PhoneSmsLoginPage and shows a message. The
 * trimmed inputs are written to the activity's phoneNumber and smsCode before any check, so
 * other code reading those fields sees the latest values.
 */
package com.taldalia.game.listeners;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.taldalia.game.common.ParamBuilder;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.task.SdkApiTasks;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UploadEventUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.sdkfunnel.TaldaLiaFunnelSDK;
import com.sy.base.tracking.TrackingEvent;

import java.util.HashMap;

public final class SmsRegisterLoginListener implements View.OnClickListener {
    public final SMSRegister register;

    public SmsRegisterLoginListener(SMSRegister register) {
        this.register = register;
    }

    @Override
    public final void onClick(View v) {
        // Consent is checked first, so an unticked box rejects the tap before the fields are read.
        if (register.agreeProtocol) {
            register.phoneNumber = register.phoneEdit.getText().toString().trim();
            register.smsCode = register.codeEdit.getText().toString().trim();
            // defaultAgreeProtocol acts as a second gate. When it is false, the same agree-protocol
            // message is shown, through ToastUtil rather than a plain Toast.
            if (register.defaultAgreeProtocol) {
                // Both values must be non-empty after trimming. For example, a filled number with
                // a blank code is rejected with a single combined message.
                if (TextUtils.isEmpty(register.phoneNumber) || TextUtils.isEmpty(register.smsCode)) {
                    TrackingEvent.uiInputError(LanguageUtil.showString(register.activity, "lelangf_phone_and_code_null_remind"), "PhoneSmsLoginPage", System.currentTimeMillis());
                    ToastUtil.showInfo(register.activity, LanguageUtil.showString(register.activity, "lelangf_phone_and_code_null_remind"));
                } else {
                    try {
                        // A failing funnel report is printed and the login continues.
                        TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3440, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    UploadEventUtils.getInstance().uploadEvent(register.activity, "phoneLoginLogon");
                    HashMap<String, String> regParams = new HashMap<>();
                    regParams.put("code", register.smsCode);
                    // sms_type uses the same getsms_type(0) call as the code request, so both
                    // steps share one type.
                    regParams.put("sms_type", LeLanConfig.getsms_type(0));
                    regParams.put("phone_number", register.phoneNumber);
                    // A LeLanConfig ad_channel_id or channel_id of 0 counts as unset, and the
                    // value Util reads from the app's JSON replaces it. The builder returned by
                    // ParamBuilder.appendAndPut is extended with the channel id to form
                    // channel_id.
                    regParams.put("channel_id", ParamBuilder.appendAndPut(new StringBuilder(), LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(register) : LeLanConfig.ad_channel_id, "", regParams, "ad_channel_id").append(LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(register) : LeLanConfig.channel_id).append("").toString());
                    // Login type 1 is sent. loginToListen receives the login button here, whereas
                    // the auto-login switch passes null.
                    SdkApiTasks.login(1, register.activity, LoginUtils.getInstance().loginToListen(register, register.loginButton, false, false), regParams);
                }
            } else {
                TrackingEvent.uiInputError(LanguageUtil.showString(register.activity, "lelangf_agree_protocol"), "PhoneSmsLoginPage", System.currentTimeMillis());
                ToastUtil.showInfo(register.activity, LanguageUtil.showString(register.activity, "lelangf_agree_protocol"));
            }
        } else {
            TrackingEvent.uiInputError(LanguageUtil.showString(register.activity, "lelangf_agree_protocol"), "PhoneSmsLoginPage", System.currentTimeMillis());
            Toast.makeText(register.activity, LanguageUtil.showString(register.activity, "lelangf_agree_protocol"), Toast.LENGTH_SHORT).show();
        }
    }
}
