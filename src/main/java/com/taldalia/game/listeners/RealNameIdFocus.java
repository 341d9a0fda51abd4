/*
 * When the focused view gains focus, this shows the name field's clear button (only if that field
 * has text), hides the ID-number clear button, and drops focus from the ID-number field. Losing
 * focus does nothing.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.RealNameActivity;

public final class RealNameIdFocus implements View.OnFocusChangeListener {

    public final RealNameActivity realNameActivity;

    public RealNameIdFocus(RealNameActivity realNameActivity) {
        this.realNameActivity = realNameActivity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Length of the name field's text. A length of 0 leaves the name clear button in
            // whatever state it already had.
            int leng = TextLengthHelper.getTextLength(realNameActivity.nameEdit);
            if (leng > 0) {
                realNameActivity.nameDeleteButton.setVisibility(View.VISIBLE);
            }
            realNameActivity.idNumberDeleteButton.setVisibility(View.GONE);
            realNameActivity.idNumberEdit.clearFocus();
        }
    }
}
