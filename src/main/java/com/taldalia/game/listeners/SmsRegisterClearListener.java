/*
 * Empties the SMSRegister phone field on click, moves focus back to it and hides the phone delete
 * icon, since there is nothing left to clear.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.SMSRegister;

/**
 * 短信注册清除手机号输入框的事件
 */
public final class SmsRegisterClearListener implements View.OnClickListener {

    public final SMSRegister register;

    public SmsRegisterClearListener(SMSRegister smsRegister) {
        register = smsRegister;
    }

    /**
     * onClick: 增加按钮点击处理事件.
     */
    public final void onClick(View view) {
        register.phoneEdit.setText("");
        register.phoneEdit.requestFocus();
        register.phoneDeleteIcon.setVisibility(View.GONE);
    }
}
