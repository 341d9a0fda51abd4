/*
 * Dismisses an AccountDeleteDialog when its attached view is clicked, without running any
 * callback.
 */
package com.taldalia.game.dialog;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {

    public final AccountDeleteDialog dialog;

    /**
     * Instantiates a new Close click listener.
     *
     * @param dialog the dialog
     */
    public CloseClickListener(AccountDeleteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

}
