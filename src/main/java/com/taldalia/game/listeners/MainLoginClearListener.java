/*
 * Clears the MainLoginActivity verification code field on click, gives it focus for new input and
 * hides the code delete icon, since nothing is left to delete.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.MainLoginActivity;

/**
 * MainLoginActivity验证码输入框的事件监听.
 *
 */
public final class MainLoginClearListener implements View.OnClickListener {

    public final MainLoginActivity activity;

    public MainLoginClearListener(MainLoginActivity mainLoginActivity) {
        activity = mainLoginActivity;
    }

    public final void onClick(View view) {
        activity.codeEditText.setText("");
        activity.codeEditText.requestFocus();
        activity.codeDeleteIcon.setVisibility(View.GONE);
    }
}
