/*
 * Confirms account deletion from an AccountDeleteDialog: it dismisses the dialog, then reports
 * success through the dialog's callback.
 */
package com.taldalia.game.dialog;

import android.view.View;

public final class DeleteAccountClickListener implements View.OnClickListener {

    public final AccountDeleteDialog dialog;

    /**
     * Instantiates a new Delete account click listener.
     *
     * @param dialog the dialog
     */
    public DeleteAccountClickListener(AccountDeleteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The dismiss comes first, so the dialog is already closing when the callback runs.
        dialog.dismiss();
        dialog.callback.deleteaccountsuccess();
    }

}
