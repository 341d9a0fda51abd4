/*
 * When the SMS code field on MainLoginActivity gains focus, shows its delete icon if it already
 * holds text, hides the phone field's delete icon and takes focus from the phone field, so only
 * one clear icon shows at a time; losing focus changes nothing.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.MainLoginActivity;

public final class MainLoginCodeFocusListener implements View.OnFocusChangeListener {

    public final MainLoginActivity activity;
    public MainLoginCodeFocusListener(MainLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            if (TextLengthHelper.getTextLength(activity.codeEditText) > 0) {
                activity.codeDeleteIcon.setVisibility(View.VISIBLE);
            }
            activity.phoneDeleteIcon.setVisibility(View.GONE);
            activity.phoneEditText.clearFocus();
        }
    }
}
