/*
 * Empties the new-password field of a ForgetActivity when its clear icon is tapped, puts focus
 * back on it and hides the icon to match the empty field.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.ForgetActivity;

public final class ForgetClearPasswordClickListener implements View.OnClickListener {
    public final ForgetActivity activity;

    public ForgetClearPasswordClickListener(ForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.newPasswordEdit.setText("");
        activity.newPasswordEdit.requestFocus();
        activity.deletePasswordImage.setVisibility(View.GONE);
    }
}
