/*
 * A plain Dialog subclass that only applies the given theme to a dialog owned by the activity,
 * adding no views or behaviour.
 */
package com.taldalia.game.dialog;

import android.app.Activity;
import android.app.Dialog;

public final class BasicDialog extends Dialog {

    /**
     * Instantiates a new Basic dialog.
     *
     * @param context the context
     * @param theme   the theme
     */
    public BasicDialog(Activity context, int theme) {
        super(context, theme);
    }

}
