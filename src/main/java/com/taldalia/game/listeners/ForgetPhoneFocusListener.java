/*
 * When the phone field on ForgetActivity gains focus, shows its delete icon if it has text, hides
 * the password and code delete icons and takes focus from the new-password and SMS-code fields, so
 * only the phone field's icon can show. Losing focus changes nothing.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.ForgetActivity;

public final class ForgetPhoneFocusListener implements View.OnFocusChangeListener {


    public final ForgetActivity activity;
    public ForgetPhoneFocusListener(ForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {

            if (TextLengthHelper.getTextLength(activity.phoneEdit)> 0) {
                activity.deletePhoneImage.setVisibility(View.VISIBLE);
            }
            activity.deletePasswordImage.setVisibility(View.GONE);
            activity.deleteCodeImage.setVisibility(View.GONE);
            activity.newPasswordEdit.clearFocus();
            activity.smsCodeEdit.clearFocus();
        }
    }
}
