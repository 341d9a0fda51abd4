/*
 * Calls the SDK's onSwitch with the NoGrowUpCanNotEnter screen and then finishes that screen, so
 * onSwitch receives the activity before it starts closing.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.ui.activity.NoGrowUpCanNotEnter;

public final class NoGrowUpExitListener implements View.OnClickListener {

    public final NoGrowUpCanNotEnter enterActivity;

    public NoGrowUpExitListener(NoGrowUpCanNotEnter enterActivity) {
        this.enterActivity = enterActivity;
    }

    @Override
    public void onClick(View v) {
        LeLanSDK.getInstance().onSwitch(enterActivity);
        enterActivity.finish();
    }
}
