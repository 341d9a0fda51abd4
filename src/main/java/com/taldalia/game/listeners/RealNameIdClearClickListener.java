/*
 * Clears the ID-number field of a RealNameActivity when its clear button is tapped. The field also
 * loses focus and the button is hidden.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.RealNameActivity;

public final class RealNameIdClearClickListener implements View.OnClickListener {

    public final RealNameActivity activity;

    public RealNameIdClearClickListener(RealNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.idNumberEdit.setText(null);
        activity.idNumberEdit.clearFocus();
        activity.idNumberDeleteButton.setVisibility(View.GONE);
    }
}
