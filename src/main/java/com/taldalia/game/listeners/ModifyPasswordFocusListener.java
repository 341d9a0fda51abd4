/*
 * When the ModifyPasswordActivity phone field gains focus, this shows its delete icon, hides the
 * new and old password delete icons and clears focus from both password fields.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.ModifyPasswordActivity;

/**
 * ModifyPasswordActivity手机号输入框获得焦点处理的事件.
 *
 */
public final class ModifyPasswordFocusListener implements View.OnFocusChangeListener {

    public final ModifyPasswordActivity activity;

    public ModifyPasswordFocusListener(ModifyPasswordActivity passwordActivity) {
        activity = passwordActivity;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // The icon shows whatever the field holds, so an empty field also gets one. Losing
            // focus changes nothing.
            activity.phoneDeleteImage.setVisibility(View.VISIBLE);
            activity.newPasswordDeleteImage.setVisibility(View.GONE);
            activity.oldPasswordDeleteImage.setVisibility(View.GONE);
            activity.newPasswordEdit.clearFocus();
            activity.oldPasswordEdit.clearFocus();
        }
    }
}
