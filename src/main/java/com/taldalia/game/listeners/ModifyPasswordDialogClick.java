/*
 * Opens a `ContactServiceDialog` on the modify-password screen on each click. Repeated clicks
 * create and show a new dialog each time.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.dialog.ContactServiceDialog;
import com.taldalia.game.ui.activity.ModifyPasswordActivity;

public final class ModifyPasswordDialogClick implements View.OnClickListener {

    public final ModifyPasswordActivity modifyPasswordActivity;

    public ModifyPasswordDialogClick(ModifyPasswordActivity modifyPasswordActivity) {
        this.modifyPasswordActivity = modifyPasswordActivity;
    }

    @Override
    public final void onClick(View v) {
        new ContactServiceDialog(modifyPasswordActivity.self).show();
    }
}
