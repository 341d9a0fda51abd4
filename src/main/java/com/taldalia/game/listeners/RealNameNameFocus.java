/*
 * When the focused view gains focus, this shows the ID-number clear button (only if that field has
 * text), hides the name clear button, and drops focus from the name field. Losing focus does
 * nothing.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.RealNameActivity;

public final class RealNameNameFocus implements View.OnFocusChangeListener {

    public final RealNameActivity realNameActivity;

    public RealNameNameFocus(RealNameActivity realNameActivity) {
        this.realNameActivity = realNameActivity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Length of the ID-number field's text. A length of 0 leaves its clear button
            // unchanged.
            int lengt = TextLengthHelper.getTextLength(realNameActivity.idNumberEdit);
            if (lengt > 0) {
                realNameActivity.idNumberDeleteButton.setVisibility(View.VISIBLE);
            }
            realNameActivity.nameDeleteButton.setVisibility(View.GONE);
            realNameActivity.nameEdit.clearFocus();
        }
    }
}
