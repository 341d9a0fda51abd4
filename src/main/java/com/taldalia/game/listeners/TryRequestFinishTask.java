/*
 * A Runnable that closes TryRequestActivity when run, skipping finish if the activity is already
 * finishing.
 */
package com.taldalia.game.listeners;

import com.taldalia.game.ui.activity.TryRequestActivity;

public final class TryRequestFinishTask implements Runnable {

    public final TryRequestActivity activity;

    public TryRequestFinishTask(TryRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
