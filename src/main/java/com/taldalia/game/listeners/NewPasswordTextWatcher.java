/*
 * Watches ModifyPasswordActivity's new-password field: typing into it while focused shows its
 * clear icon and takes the other two fields' icons and focus away, as ModifyPasswordTextWatcher
 * does for the account field.
 */
package com.taldalia.game.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldalia.game.ui.activity.ModifyPasswordActivity;

public final class NewPasswordTextWatcher implements TextWatcher {
    public final ModifyPasswordActivity activity;

    public NewPasswordTextWatcher(ModifyPasswordActivity passwordActivity) {
        activity = passwordActivity;
    }

    public final void afterTextChanged(Editable editable) {
        if (activity.newPasswordEdit.hasFocus() && editable.toString().length() > 0) {
            activity.newPasswordDeleteImage.setVisibility(View.VISIBLE);
            activity.phoneDeleteImage.setVisibility(View.GONE);
            activity.oldPasswordDeleteImage.setVisibility(View.GONE);
            activity.phoneEdit.clearFocus();
            activity.oldPasswordEdit.clearFocus();
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
