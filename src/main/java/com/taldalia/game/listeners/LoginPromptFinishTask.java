/*
 * A Runnable that finishes ShowLoginPromptActivity when run, without checking whether it is
 * already finishing.
 */
package com.taldalia.game.listeners;

import com.taldalia.game.ui.activity.ShowLoginPromptActivity;

public final class LoginPromptFinishTask implements Runnable {

    public final ShowLoginPromptActivity activity;

    public LoginPromptFinishTask(ShowLoginPromptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
