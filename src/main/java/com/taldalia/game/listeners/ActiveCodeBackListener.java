/*
 * Handles the back tap on the activation-code screen by starting MainLoginActivity from the
 * screen's context and then finishing the activation-code screen.
 */
package com.taldalia.game.listeners;

import android.content.Intent;
import android.view.View;

import com.taldalia.game.ui.activity.ActiveCodeActivity;
import com.taldalia.game.ui.activity.MainLoginActivity;

public final class ActiveCodeBackListener implements View.OnClickListener {
    public final ActiveCodeActivity activity;

    public ActiveCodeBackListener(ActiveCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.activity.activity, MainLoginActivity.class);
        this.activity.activity.startActivity(intent);
        // Finishing after the start means back navigation does not return to the activation
        // screen.
        this.activity.finish();
    }
}
