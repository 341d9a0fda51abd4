/*
 * One poll tick, run on the Timer's thread. It raises the launcher's elapsed count, posts the new
 * count to the UI thread for the hint view, and asks SdkApiTasks for the zone status with the
 * merged params.
 */
package com.taldalia.game.click;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.task.SdkApiTasks;
import com.taldalia.game.ui.activity.ecology.DialogActivity;

import java.util.Timer;
import java.util.TimerTask;

public final class ZoneStatusTimerTask extends TimerTask {

    public final ZoneStartCallback callback;
    public final Timer timer;

    public ZoneStatusTimerTask(ZoneStartCallback callback, Timer timer) {
        this.callback = callback;
        this.timer = timer;
    }

    @Override
    public final void run() {
        // The pre-increment makes the first tick show 1. Ticks are one second apart and start
        // after the 2-second delay, so the count measures polls, not time since startZone.
        int currentElapsed = ++callback.launcher.elapsedSeconds;
        // The UI update is skipped when the hint view or the SDK context is null, but the status
        // check still runs.
        if (DialogActivity.serverHintView != null) {
            if (LeLanSDK.getInstance().getContext() != null) {
                LeLanSDK.getInstance().getContext().runOnUiThread(new DeployCountdownRunnable(currentElapsed));
            }
        }
        SdkApiTasks.checkZoneStatus(callback.activity, callback.params, new ZoneStatusCallback(this));
    }
}
