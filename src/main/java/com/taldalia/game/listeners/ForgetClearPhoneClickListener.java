/*
 * Despite the class name, this clears the SMS-code field of a ForgetActivity when its clear icon
 * is tapped. The text is emptied, focus goes back to that field, and the code clear icon is
 * hidden.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.ForgetActivity;

public final class ForgetClearPhoneClickListener implements View.OnClickListener {
    public final ForgetActivity activity;

    public ForgetClearPhoneClickListener(ForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        //清空输入框
        activity.smsCodeEdit.setText("");
        //获取焦点
        activity.smsCodeEdit.requestFocus();
        //隐藏清空图片
        activity.deleteCodeImage.setVisibility(View.GONE);
    }


}
