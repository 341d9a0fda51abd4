/*
 * When RealNameHint's name field gains focus, shows the name clear icon if that field already has
 * text. It also hides the ID-number clear icon and clears focus from the ID-number field.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.RealNameHint;

public final class NameFocusListener implements View.OnFocusChangeListener {
    public final RealNameHint hint;

    public NameFocusListener(RealNameHint hint) {
        this.hint = hint;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (TextLengthHelper.getTextLength(hint.nameInput) > 0) {
                hint.nameClearIcon.setVisibility(View.VISIBLE);
            }
            hint.idNumberClearIcon.setVisibility(View.GONE);
            hint.idNumberInput.clearFocus();
        }
    }
}
