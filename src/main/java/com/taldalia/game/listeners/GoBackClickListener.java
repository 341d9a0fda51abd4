/*
 * Closes the visitor reminder RealNameHint, back to the game. Once the trial time is used up
 * (remainingDuration 0) there is no game to go back to: the player is sent to switch account.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.ui.activity.RealNameHint;

public final class GoBackClickListener implements View.OnClickListener {

    public final RealNameHint hint;

    public GoBackClickListener(RealNameHint hint) {
        this.hint = hint;
    }

    @Override
    public void onClick(View v) {
        if (hint.remainingDuration == 0) {
            LeLanSDK.getInstance().onSwitch(hint);
        }
        hint.finish();
    }
}
