/*
 * Forwards a click to the second listener held by an AgreementRemindBuilder. It does not dismiss
 * the dialog itself.
 */
package com.taldalia.game.dialog;

import android.view.View;

public final class BuilderSecondClickListener implements View.OnClickListener {

    // Builder whose second click listener is forwarded
    public final AgreementRemindDialog.AgreementRemindBuilder builder;

    /**
     * Instantiates a new Builder second click listener.
     *
     * @param builder the builder
     */
    public BuilderSecondClickListener(AgreementRemindDialog.AgreementRemindBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(View view) {
        // The field is read at click time, so a listener set after this object is built still
        // applies. When none is set, the click does nothing.
        if (builder.secondClickListener != null)
            builder.secondClickListener.onClick(view);
    }

}
