/*
 * Clears RealNameHint's ID-number field, drops its focus, and hides its clear icon, leaving the
 * name field untouched.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.RealNameHint;

public final class RealNameFieldClearListener implements View.OnClickListener {

    public final RealNameHint hint;

    public RealNameFieldClearListener(RealNameHint hint) {
        this.hint = hint;
    }

    @Override
    public void onClick(View view) {
        hint.idNumberInput.setText(null);
        hint.idNumberInput.clearFocus();
        hint.idNumberClearIcon.setVisibility(View.GONE);
    }
}
