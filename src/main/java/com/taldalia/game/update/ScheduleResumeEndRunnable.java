/*
 * Runs once a pause has finished: it clears the activity's downloading flag and re-enables the
 * pause/resume button so the next tap is accepted.
 */
package com.taldalia.game.update;

import com.taldalia.game.ui.activity.update.ScheduleUpdataActivity;
import com.taldalia.game.utils.log.LeLanLog;

/**
 * 暂停操作完成后重置downloading状态并重新启用按钮的Runnable
 */
public final class ScheduleResumeEndRunnable implements Runnable {
    public final ScheduleUpdataActivity activity;

    public ScheduleResumeEndRunnable(ScheduleUpdataActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.downloading = false;
        activity.pauseResumeButton.setEnabled(true);
        LeLanLog.i("ScheduleUpdataActivity暂停操作完成，允许下次操作");
    }
}
