/*
 * Passes the UpdateHintDialog to its OnConfirmListener when the confirm area is clicked, without
 * dismissing the dialog itself.
 */
package com.taldalia.game.dialog;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {

    public final UpdateHintDialog dialog;

    /**
     * Instantiates a new Confirm click listener.
     *
     * @param dialog the dialog
     */
    public ConfirmClickListener(UpdateHintDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The listener given to the dialog's constructor must be non-null; it decides whether to
        // close the dialog.
        dialog.listener.onConfirm(dialog);
    }

}
