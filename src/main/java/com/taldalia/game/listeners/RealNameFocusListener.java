/*
 * When its view gains focus, shows the ID-number clear icon if that field already has text. It
 * also hides the name clear icon and clears focus from the name field on RealNameHint.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.RealNameHint;

public final class RealNameFocusListener implements View.OnFocusChangeListener {
    public final RealNameHint hint;

    public RealNameFocusListener(RealNameHint hint) {
        this.hint = hint;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (TextLengthHelper.getTextLength(hint.idNumberInput) > 0) {
                hint.idNumberClearIcon.setVisibility(View.VISIBLE);
            }
            hint.nameClearIcon.setVisibility(View.GONE);
            hint.nameInput.clearFocus();
        }
    }
}
