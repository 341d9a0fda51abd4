/*
 * Empties the phone field on MainLoginActivity, gives it focus again and hides its delete icon,
 * since an empty field has nothing to clear.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.MainLoginActivity;

public final class MainLoginPhoneClearListener implements View.OnClickListener {

    public final MainLoginActivity activity;
    public MainLoginPhoneClearListener(MainLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.phoneEditText.setText("");
        activity.phoneEditText.requestFocus();
        activity.phoneDeleteIcon.setVisibility(View.GONE);
    }
}
