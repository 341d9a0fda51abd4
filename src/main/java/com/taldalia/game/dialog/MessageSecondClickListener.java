/*
 * Runs the MessageBuilder's second listener, if any, then always dismisses the builder's dialog.
 */
package com.taldalia.game.dialog;

import android.view.View;

public final class MessageSecondClickListener implements View.OnClickListener {

    public final MessageDialog.MessageBuilder builder;

    /**
     * Instantiates a new Message second click listener.
     *
     * @param builder the builder
     */
    public MessageSecondClickListener(MessageDialog.MessageBuilder builder) {
        this.builder = builder;
    }

    /**
     * The listener runs before the dismiss, so it still sees the dialog showing. A listener
     * assigned after this object was built is honoured because the field is read here.
     */
    @Override
    public final void onClick(View view) {
        // user click listener
        if (builder.secondClickListener != null)
            builder.secondClickListener.onClick(view);

        // dismiss dialog
        builder.dialog.dismiss();
    }

}
