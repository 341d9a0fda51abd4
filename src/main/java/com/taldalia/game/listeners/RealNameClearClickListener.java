/*
 * Clears RealNameHint's name field, drops its focus, and hides the name clear icon because nothing
 * is left to clear.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.RealNameHint;

public final class RealNameClearClickListener implements View.OnClickListener {

    public final RealNameHint hint;

    public RealNameClearClickListener(RealNameHint hint) {
        this.hint = hint;
    }

    @Override
    public void onClick(View view) {
        hint.nameInput.setText(null);
        hint.nameInput.clearFocus();
        hint.nameClearIcon.setVisibility(View.GONE);
    }
}
