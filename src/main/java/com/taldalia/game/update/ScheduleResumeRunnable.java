/*
 * Restarts the scheduled update download, then clears the downloading flag and re-enables the
 * pause/resume button so another pause or resume can be requested.
 */
package com.taldalia.game.update;

import com.taldalia.game.ui.activity.update.ScheduleUpdataActivity;
import com.taldalia.game.utils.log.LeLanLog;

/**
 * Schedule更新恢复下载Runnable
 */
public final class ScheduleResumeRunnable implements Runnable {
    public final ScheduleUpdataActivity activity;

    public ScheduleResumeRunnable(ScheduleUpdataActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // startDownload() runs before the flag is cleared, so the button stays disabled until that
        // call returns.
        activity.startDownload();
        activity.downloading = false;
        activity.pauseResumeButton.setEnabled(true);
        LeLanLog.i("ScheduleUpdataActivity下载已恢复，允许下次操作");
    }
}
