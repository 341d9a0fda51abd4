/*
 * A final Dialog subclass with no layout, listeners or behaviour of its own, built only through a
 * protected no-argument constructor.
 */
package com.taldalia.game.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 空白的dialog
 */
public final class EmptyDialog extends Dialog {

    /**
     * Instantiates a new Empty dialog.
     */
    protected EmptyDialog() {
        super((Context) null);
    }

}
