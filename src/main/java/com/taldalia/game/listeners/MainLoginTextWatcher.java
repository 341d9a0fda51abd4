/*
 * Watches the SMS code field on MainLoginActivity after each edit. The code delete icon shows only
 * while that field is focused and non-empty. The SMS login button is enabled only when both the
 * code and the phone field hold text.
 */
package com.taldalia.game.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.utils.ViewUtils;

public final class MainLoginTextWatcher implements TextWatcher {

    public final MainLoginActivity activity;
    public MainLoginTextWatcher(MainLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String code = s.toString();
        // Typing here also hides the phone delete icon and takes focus from the phone field, so
        // the two fields' icons never show together.
        if (activity.codeEditText.hasFocus() && code.length() > 0) {
            activity.codeDeleteIcon.setVisibility(View.VISIBLE);
            activity.phoneDeleteIcon.setVisibility(View.GONE);
            activity.phoneEditText.clearFocus();
        } else {
            activity.codeDeleteIcon.setVisibility(View.GONE);
        }
        // For example, a one-digit code with an empty phone field keeps the login button disabled.
        if (code.length() > 0 && TextLengthHelper.getTextLength(activity.phoneEditText) > 0) {
            ViewUtils.getInstance().blueTextView(activity.smsCodeLoginButton, true);
        } else {
            ViewUtils.getInstance().blueTextView(activity.smsCodeLoginButton, false);
        }
    }
}
