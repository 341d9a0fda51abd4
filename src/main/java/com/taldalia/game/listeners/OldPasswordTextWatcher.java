/*
 * Watches ModifyPasswordActivity's old-password field: typing into it while focused shows its
 * clear icon and takes the other two fields' icons and focus away.
 */
package com.taldalia.game.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldalia.game.ui.activity.ModifyPasswordActivity;

public final class OldPasswordTextWatcher implements TextWatcher {
    public final ModifyPasswordActivity activity;

    public OldPasswordTextWatcher(ModifyPasswordActivity passwordActivity) {
        activity = passwordActivity;
    }

    public final void afterTextChanged(Editable editable) {
        if (activity.oldPasswordEdit.hasFocus() && editable.toString().length() > 0) {
            activity.oldPasswordDeleteImage.setVisibility(View.VISIBLE);
            activity.phoneDeleteImage.setVisibility(View.GONE);
            activity.newPasswordDeleteImage.setVisibility(View.GONE);
            activity.phoneEdit.clearFocus();
            activity.newPasswordEdit.clearFocus();
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
