/*
 * Closes a ContactServiceDialog when its attached view is clicked; ContactServiceDialog attaches
 * it to its cancel button.
 */
package com.taldalia.game.dialog;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final ContactServiceDialog dialog;

    /**
     * Instantiates a new Dismiss click listener.
     *
     * @param dialog the dialog
     */
    public DismissClickListener(ContactServiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

}
