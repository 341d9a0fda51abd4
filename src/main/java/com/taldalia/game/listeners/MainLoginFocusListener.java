/*
 * On the quick login screen, when the watched view gains focus it shows the phone clear icon if
 * the phone field has text. It also hides the code clear icon and clears focus from the code
 * field; losing focus changes nothing.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.MainLoginActivity;

/**
 * 快速登录界面焦点改变时的监听器
 */
public final class MainLoginFocusListener implements View.OnFocusChangeListener {
    public final MainLoginActivity activity;

    public MainLoginFocusListener(MainLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (TextLengthHelper.getTextLength(activity.phoneEditText) > 0) {
                activity.phoneDeleteIcon.setVisibility(View.VISIBLE);
            }
            activity.codeDeleteIcon.setVisibility(View.GONE);
            activity.codeEditText.clearFocus();
        }
    }
}
