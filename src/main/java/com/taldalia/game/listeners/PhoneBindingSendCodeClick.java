/*
 * Requests an SMS code for the phone number typed on the phone-binding screen. The trimmed number
 * is stored on `PhoneBinding`, a funnel event is reported, and then the number is checked for
 * being non-empty and well-formed before the request is sent.
 */
package com.taldalia.game.listeners;

import android.text.TextUtils;
import android.view.View;

import com.taldalia.game.task.SdkApiTasks;
import com.taldalia.game.ui.activity.PhoneBinding;
import com.taldalia.game.utils.GeneralUtils;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.sdkfunnel.TaldaLiaFunnelSDK;

public final class PhoneBindingSendCodeClick implements View.OnClickListener {

    public final PhoneBinding phoneBinding;

    public PhoneBindingSendCodeClick(PhoneBinding phoneBinding) {
        this.phoneBinding = phoneBinding;
    }

    @Override
    public final void onClick(View v) {
        // Stored on the activity, so other code reading `phoneNumber` sees the trimmed value from
        // the last click.
        phoneBinding.phoneNumber = phoneBinding.phoneEditText.getText().toString().trim();
        try {
            // A failed funnel report is only logged and never blocks the code request.
            TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(6210, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(phoneBinding.phoneNumber)) {
            // A number that fails the format check gets a format-error toast and sends no request.
            if (GeneralUtils.isMatchered(phoneBinding.phoneNumber)) {
                // Disabled before the request so repeated taps cannot send more requests. The
                // result goes to the activity's `smsCodeListener`.
                phoneBinding.smsCodeButton.setEnabled(false);
                SdkApiTasks.requestSmsCode(phoneBinding.phoneNumber, 2, phoneBinding.smsCodeListener);
            } else {
                ToastUtil.showInfo(phoneBinding.context, "手机号码格式错误，请重新输入");
            }
        } else {
            ToastUtil.showInfo(phoneBinding.context, LanguageUtil.showString(phoneBinding.context, "lelangf_phone_null_remind"));
        }
    }
}
