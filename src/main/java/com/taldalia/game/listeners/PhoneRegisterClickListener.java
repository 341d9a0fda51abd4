/*
 * Handles the get-code button on PhoneRegister. It stores the trimmed phone number on the activity
 * and checks that it is non-empty and passes GeneralUtils.isMatchered. It then disables the button
 * and asks SdkApiTasks for an SMS code, with the activity's smsCodeListener as the callback.
 */
package com.taldalia.game.listeners;

import android.text.TextUtils;
import android.view.View;

import com.taldalia.game.task.SdkApiTasks;
import com.taldalia.game.ui.activity.PhoneRegister;
import com.taldalia.game.utils.GeneralUtils;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ToastUtil;

/**
 * PhoneRegister获取验证码按钮点击的事件.

 */
public final class PhoneRegisterClickListener implements View.OnClickListener {

    public final PhoneRegister register;

    public PhoneRegisterClickListener(PhoneRegister phoneRegister) {
        register = phoneRegister;
    }

    /**
     * onClick: 增加按钮点击处理事件.
     */
    public final void onClick(View view) {
        register.phoneNumber = register.phoneEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(register.phoneNumber)) {
            if (GeneralUtils.isMatchered(register.phoneNumber)) {
                // 按钮不可点击
                register.smsCodeButton.setEnabled(false);
                SdkApiTasks.requestSmsCode(register.phoneNumber, 0, register.smsCodeListener);
            } else {
                // A failed check only shows a toast and leaves the button enabled, so the user can
                // correct the number and tap again.
                ToastUtil.showInfo(register.context, "手机号码格式错误，请重新输入");
            }
        } else {
            ToastUtil.showInfo(register.context, LanguageUtil.showString(register.context, "lelangf_phone_null_remind"));
        }
    }

}
