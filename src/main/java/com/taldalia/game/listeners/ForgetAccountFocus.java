/*
 * When the watched field gains focus on the forgot-password screen, this shows the new-password
 * clear button (only if that field has text). It hides the SMS-code and phone clear buttons and
 * clears focus from the phone and SMS-code fields.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.ForgetActivity;

public final class ForgetAccountFocus implements View.OnFocusChangeListener {

    public final ForgetActivity forgetActivity;

    public ForgetAccountFocus(ForgetActivity forgetActivity) {
        this.forgetActivity = forgetActivity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // An empty new-password field leaves its clear button unchanged.
            int length = TextLengthHelper.getTextLength(forgetActivity.newPasswordEdit);
            if (length > 0) {
                forgetActivity.deletePasswordImage.setVisibility(View.VISIBLE);
            }
            forgetActivity.deleteCodeImage.setVisibility(View.GONE);
            forgetActivity.deletePhoneImage.setVisibility(View.GONE);
            forgetActivity.phoneEdit.clearFocus();
            forgetActivity.smsCodeEdit.clearFocus();
        }
    }
}
