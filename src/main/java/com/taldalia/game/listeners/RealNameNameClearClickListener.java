/*
 * Clears the name field of a RealNameActivity when its clear button is tapped. The field also
 * loses focus and the button is hidden.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.RealNameActivity;

public final class RealNameNameClearClickListener implements View.OnClickListener {

    public final RealNameActivity activity;

    public RealNameNameClearClickListener(RealNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        //清除输入内容
        activity.nameEdit.setText(null);
        //清除框焦点
        activity.nameEdit.clearFocus();
        //隐藏文字清除框
        activity.nameDeleteButton.setVisibility(View.GONE);
    }

}
