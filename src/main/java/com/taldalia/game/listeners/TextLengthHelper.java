package com.taldalia.game.listeners;

import android.widget.EditText;

/** How many characters a field holds, for showing its clear icon and enabling its form's button. */
public final class TextLengthHelper {

    private TextLengthHelper() {
    }

    public static int getTextLength(EditText editText) {
        return editText.getText() == null ? 0 : editText.getText().length();
    }
}
