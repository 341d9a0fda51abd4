/*
 * Handles the register button on PhoneRegister. Unless defaultFlag is set, it only shows the
 * agree-protocol toast. Otherwise it reads the trimmed phone number, code and password into the
 * activity and builds the request map. It then validates them, makes the button unclickable and
 * calls SdkApiTasks.login with type 2 and a listener from LoginUtils.
 */
package com.taldalia.game.listeners;

import android.text.TextUtils;
import android.view.View;

import com.taldalia.game.common.ParamBuilder;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.task.SdkApiTasks;
import com.taldalia.game.ui.activity.PhoneRegister;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.Util;

import java.util.HashMap;

/**
 * PhoneRegister注册提交按钮点击的事件.
 *
 */
public final class PhoneRegisterSubmitListener implements View.OnClickListener {
    public final PhoneRegister register;

    public PhoneRegisterSubmitListener(PhoneRegister phoneRegister) {
        register = phoneRegister;
    }

    /**
     * 注册提交点击事件.
     */
    public final void onClick(View view) {
        if (register.defaultFlag) {
            register.phoneNumber = register.phoneEditText.getText().toString().trim();
            // The SMS code is stored in the activity's account field and sent as the code
            // parameter.
            register.account = register.smsCodeEditText.getText().toString().trim();
            register.accountPassword = register.passwordEditText.getText().toString().trim();
            HashMap map = new HashMap<>();
            map.put("code", register.account);
            map.put("sms_type", LeLanConfig.getsms_type(0));
            map.put("password", register.accountPassword);
            int adChannelId = LeLanConfig.ad_channel_id;
            // A configured id of 0 falls back to the id that Util reads from JSON, both for
            // ad_channel_id here and for channel_id below.
            StringBuilder channelBuilder = ParamBuilder.appendAndPut(new StringBuilder(),
                    adChannelId == 0 ? Util.getADChannelIDFromJSON(register) : Integer.valueOf(adChannelId), "",
                    map, "ad_channel_id");
            int channelId = LeLanConfig.channel_id;
            map.put("channel_id", channelBuilder.append(channelId == 0 ? (Object) Util.getChannelIdFromJSON(register)
                    : (Object) Integer.valueOf(channelId)).append("").toString());
            map.put("phone_number", register.phoneNumber);
            // The map is built before validation, but it is only sent when the phone number, code
            // and password are all non-empty.
            if (!TextUtils.isEmpty(register.phoneNumber) && !TextUtils.isEmpty(register.account) && !TextUtils.isEmpty(register.accountPassword)) {
                // The password must be 6 to 20 characters inclusive. With 5 or 21 characters, the
                // length toast shows and nothing is sent.
                if (register.accountPassword.length() < 6 || register.accountPassword.length() > 20) {
                    ToastUtil.showInfo(register.context, LanguageUtil.showString(register.context, "lelangf_password_length_remind"));
                } else {
                    // The button is made unclickable before the request and is handed to the login
                    // listener that LoginUtils builds.
                    register.registerButton.setClickable(false);
                    SdkApiTasks.login(2, register.context, LoginUtils.getInstance().loginToListen(register, register.registerButton, true, false), map);
                }
            } else {
                ToastUtil.showInfo(register.context, LanguageUtil.showString(register.context, "lelangf_info_null_remind"));
            }
        } else {
            ToastUtil.showInfo(register.context, LanguageUtil.showString(register.context, "lelangf_agree_protocol"));
        }
    }
}
