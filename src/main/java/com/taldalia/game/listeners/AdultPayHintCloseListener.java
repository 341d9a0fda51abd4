/*
 * Close handler that finishes the AdultPayHint activity without setting a result or doing anything
 * else.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.AdultPayHint;

public final class AdultPayHintCloseListener implements View.OnClickListener {

    public final AdultPayHint hint;

    public AdultPayHintCloseListener(AdultPayHint hint) {
        this.hint = hint;
    }

    @Override
    public void onClick(View v) {
        hint.finish();
    }
}
