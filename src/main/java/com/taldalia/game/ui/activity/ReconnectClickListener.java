/*
 * Handles a click on the reconnect button by asking the network layer to initialize again, once,
 * without automatic retry. When the activity's action is 1, a pending flag and a disabled button
 * let only the first click through.
 */
package com.taldalia.game.ui.activity;

import android.view.View;

import com.taldalia.game.TryRequestCallback;
import com.taldalia.game.utils.log.LeLanLog;

public final class ReconnectClickListener implements View.OnClickListener {

    public final TryRequestActivity activity;

    public ReconnectClickListener(TryRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The guard applies only for action 1: a second click returns early, and disabling the
        // button stops further taps. For other actions, every click goes on to the network call.
        if (activity.action == 1) {
            if (activity.pending) {
                return;
            }
            activity.pending = true;
            activity.positiveButton.setEnabled(false);
        }

        if (TryRequestActivity.pendingHandle != null) {
            TryRequestCallback callback = (TryRequestCallback) TryRequestActivity.pendingHandle;
            LeLanLog.d("initnetwork user click reconnect (no retry)");
            callback.owner.sdk.initnetworkNoRetry();
        }
    }
}
