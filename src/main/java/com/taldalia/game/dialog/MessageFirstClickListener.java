/*
 * Runs the MessageBuilder's first listener, if any, then always dismisses the builder's dialog.
 */
package com.taldalia.game.dialog;

import android.view.View;

public final class MessageFirstClickListener implements View.OnClickListener {
    public final MessageDialog.MessageBuilder builder;

    /**
     * Instantiates a new Message first click listener.
     *
     * @param builder the builder
     */
    public MessageFirstClickListener(MessageDialog.MessageBuilder builder) {
        this.builder = builder;
    }

    /**
     * The listener runs before the dismiss, so it still sees the dialog showing. A listener
     * assigned after this object was built is honoured because the field is read here.
     */
    @Override
    public final void onClick(View view) {
        // user click listener
        if (builder.firstClickListener != null)
            builder.firstClickListener.onClick(view);

        // dismiss dialog
        builder.dialog.dismiss();
    }

}
