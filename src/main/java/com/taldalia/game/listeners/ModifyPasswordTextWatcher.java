/*
 * After the phone text changes on ModifyPasswordActivity, this marks the phone field as the active
 * one when it has focus and holds text. Its delete icon shows, the two password icons hide and
 * both password fields lose focus.
 */
package com.taldalia.game.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldalia.game.ui.activity.ModifyPasswordActivity;

/**
 * Modify系列Activity输入框的热感应监听.
 *
 */
public final class ModifyPasswordTextWatcher implements TextWatcher {

    public final ModifyPasswordActivity activity;

    public ModifyPasswordTextWatcher(ModifyPasswordActivity passwordActivity) {
        activity = passwordActivity;
    }

    public final void afterTextChanged(Editable editable) {
        String phoneNumber = editable.toString();
        // With an empty result, or without focus, nothing changes, so every icon keeps its current
        // visibility.
        if (activity.phoneEdit.hasFocus() && phoneNumber.length() > 0) {
            activity.phoneDeleteImage.setVisibility(View.VISIBLE);
            activity.newPasswordDeleteImage.setVisibility(View.GONE);
            activity.oldPasswordDeleteImage.setVisibility(View.GONE);
            activity.newPasswordEdit.clearFocus();
            activity.oldPasswordEdit.clearFocus();
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
