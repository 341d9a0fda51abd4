package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.SMSRegister;

/**
 * 短信注册清除验证码输入框的事件
 */
public final class CodeDeleteClickListener implements View.OnClickListener {

    public final SMSRegister register;

    public CodeDeleteClickListener(SMSRegister smsRegister) {
        register = smsRegister;
    }

    public final void onClick(View view) {
        register.codeEdit.setText("");
        register.codeEdit.requestFocus();
        register.codeDeleteIcon.setVisibility(View.GONE);
    }
}
