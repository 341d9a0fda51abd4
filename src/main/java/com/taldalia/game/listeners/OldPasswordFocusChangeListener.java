/*
 * On focus of ModifyPasswordActivity's old-password field, shows its clear icon and takes the
 * other two fields' icons and focus away, as ModifyPasswordConfirmFocusListener does for the new
 * password.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.ModifyPasswordActivity;

public final class OldPasswordFocusChangeListener implements View.OnFocusChangeListener {
    public final ModifyPasswordActivity activity;

    public OldPasswordFocusChangeListener(ModifyPasswordActivity passwordActivity) {
        activity = passwordActivity;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.oldPasswordDeleteImage.setVisibility(View.VISIBLE);
            activity.phoneDeleteImage.setVisibility(View.GONE);
            activity.newPasswordDeleteImage.setVisibility(View.GONE);
            activity.phoneEdit.clearFocus();
            activity.newPasswordEdit.clearFocus();
        }
    }
}
