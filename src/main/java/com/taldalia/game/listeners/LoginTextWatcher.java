/*
 * Reacts to each finished edit in the quick login phone field, keeping the clear icons, the login
 * button and the get-code button in step with the text; the before and during callbacks are
 * unused.
 */
package com.taldalia.game.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.utils.ViewUtils;

/**
 * 快速登录界面手机号码输入框监听器
 */
public final class LoginTextWatcher implements TextWatcher {

    public final MainLoginActivity activity;

    public LoginTextWatcher(MainLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();
        // The phone clear icon shows only while this field has focus and text; showing it also
        // hides the code clear icon and drops focus from the code field.
        if (activity.phoneEditText.hasFocus() && str.length() > 0) {
            activity.phoneDeleteIcon.setVisibility(View.VISIBLE);
            activity.codeDeleteIcon.setVisibility(View.GONE);
            activity.codeEditText.clearFocus();
        } else {
            activity.phoneDeleteIcon.setVisibility(View.GONE);
        }
        // The login button turns blue only when both the phone and code fields have text; for
        // example, a filled phone with an empty code leaves it off.
        if (str.length() > 0
                && TextLengthHelper.getTextLength(activity.codeEditText) > 0) {
            ViewUtils.getInstance().blueTextView(
                    activity.smsCodeLoginButton, true);
        } else {
            ViewUtils.getInstance().blueTextView(
                    activity.smsCodeLoginButton, false);
        }

        // The get-code button depends on the phone text alone, whatever the code field holds.
        if (str.length() > 0) {
            ViewUtils.getInstance().codeTextView(
                    activity.getSmsCodeButton, true);
        } else {
            ViewUtils.getInstance()
                    .codeTextView(activity.getSmsCodeButton, false);
        }
    }
}
