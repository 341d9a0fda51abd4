/*
 * When the ModifyPasswordActivity new password field gains focus, this shows its delete icon,
 * hides the phone and old password delete icons and clears focus from those two fields.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.ModifyPasswordActivity;

/**
 * ModifyPasswordActivity新密码输入框获得焦点处理的事件.
 *
 */
public final class ModifyPasswordConfirmFocusListener implements View.OnFocusChangeListener {

    public final ModifyPasswordActivity activity;

    public ModifyPasswordConfirmFocusListener(ModifyPasswordActivity passwordActivity) {
        activity = passwordActivity;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // Unlike the account listeners, this shows the icon even when the field is empty.
            activity.newPasswordDeleteImage.setVisibility(View.VISIBLE);
            activity.phoneDeleteImage.setVisibility(View.GONE);
            activity.oldPasswordDeleteImage.setVisibility(View.GONE);
            activity.phoneEdit.clearFocus();
            activity.oldPasswordEdit.clearFocus();
        }
    }
}
