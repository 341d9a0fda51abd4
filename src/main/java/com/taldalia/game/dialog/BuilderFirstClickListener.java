/*
 * Forwards a click to the first listener held by an AgreementRemindBuilder. It does not dismiss
 * the dialog itself.
 */
package com.taldalia.game.dialog;

import android.view.View;

public final class BuilderFirstClickListener implements View.OnClickListener {

    // Builder whose first click listener is forwarded
    public final AgreementRemindDialog.AgreementRemindBuilder builder;

    /**
     * Instantiates a new Builder first click listener.
     *
     * @param builder the builder
     */
    public BuilderFirstClickListener(AgreementRemindDialog.AgreementRemindBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(View view) {
        // The field is read at click time, so a listener set after this object is built still
        // applies. When none is set, the click does nothing.
        if (builder.firstClickListener != null)
            builder.firstClickListener.onClick(view);
    }

}
