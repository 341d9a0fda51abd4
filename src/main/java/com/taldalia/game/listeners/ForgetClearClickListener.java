/*
 * Resets the phone-number field of a ForgetActivity when its clear icon is tapped. The text is
 * emptied, focus goes back to the field, and the clear icon is hidden to match the empty field.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.ForgetActivity;

public final class ForgetClearClickListener implements View.OnClickListener {
    public final ForgetActivity activity;

    public ForgetClearClickListener(ForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 清空输入框
        activity.phoneEdit.setText("");
        //获取焦点
        activity.phoneEdit.requestFocus();
        //隐藏清空图片
        activity.deletePhoneImage.setVisibility(View.GONE);
    }

}
