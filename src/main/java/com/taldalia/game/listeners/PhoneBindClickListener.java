/*
 * Submits a phone-binding request from PhoneBinding. It copies the phone and SMS-code fields into
 * the activity's shared fields and shows a localized toast if either is empty. Otherwise it
 * disables the bind button and starts an async task. BindPhoneQueryTask runs in the background
 * with the request parameters, and PhoneBindCallback is built with the activity's
 * phoneBindListener to handle the result.
 */
package com.taldalia.game.listeners;

import android.text.TextUtils;
import android.view.View;

import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.PhoneBindListener;
import com.taldalia.game.task.BindPhoneQueryTask;
import com.taldalia.game.task.PhoneBindCallback;
import com.taldalia.game.ui.activity.PhoneBinding;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;

import java.util.HashMap;

public final class PhoneBindClickListener implements View.OnClickListener {

    public final PhoneBinding binding;

    public PhoneBindClickListener(PhoneBinding phoneBinding) {
        this.binding = phoneBinding;
    }

    @Override
    public void onClick(View v) {
        this.binding.phoneNumber = this.binding.phoneEditText.getText().toString();
        this.binding.smsCode = this.binding.smsCodeEditText.getText().toString();
        // Only emptiness is checked, with no trimming or format test, so any non-empty phone
        // number and code are sent as typed.
        if (TextUtils.isEmpty(this.binding.phoneNumber) || TextUtils.isEmpty(this.binding.smsCode)) {
            ToastUtil.showInfo(this.binding.context, LanguageUtil.showString(this.binding.context, "lelangf_phone_and_code_null_remind"));
        } else {
            // Disabled before the request to block repeat taps; nothing in this listener makes it
            // clickable again.
            this.binding.bindButton.setClickable(false);
            HashMap paramsMap = new HashMap<>();
            paramsMap.put("code", this.binding.smsCode);
            // The SMS type comes from LeLanConfig.getsms_type(2), and the token is the activity's
            // loginToken.
            paramsMap.put("sms_type", LeLanConfig.getsms_type(2));
            paramsMap.put("phone_number", this.binding.phoneNumber);
            paramsMap.put("token", this.binding.loginToken);
            PhoneBindListener phoneBindListener = this.binding.phoneBindListener;
            LeLanAsyncTask.newBuilder().setDoInBackground(new BindPhoneQueryTask(paramsMap)).setPostExecute(new PhoneBindCallback(phoneBindListener)).start();
        }
    }
}
