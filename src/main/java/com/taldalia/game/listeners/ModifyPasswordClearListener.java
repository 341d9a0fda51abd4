/*
 * Empties the phone field on ModifyPasswordActivity when tapped, puts the cursor back in it, and
 * hides the delete icon with visibility 8 (View.GONE) because there is nothing left to delete.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.ModifyPasswordActivity;

public final class ModifyPasswordClearListener implements View.OnClickListener {
    public final ModifyPasswordActivity activity;

    public ModifyPasswordClearListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.phoneEdit.setText("");
        this.activity.phoneEdit.requestFocus();
        this.activity.phoneDeleteImage.setVisibility(8);
    }
}
