/*
 * Handles a tap on the weak-update remind-later button by running the activity's remind-later
 * handling, reporting an update log with type 3, then closing the activity.
 */
package com.taldalia.game.update;

import android.view.View;

import com.taldalia.game.ui.activity.update.WeakUpdateActivity;
import com.taldalia.game.utils.strongUpdate.AppUpdateApiMananger;

/**
 * 弱更新稍后提醒按钮点击监听器
 */
public final class RemindLaterClickListener implements View.OnClickListener {
    public final WeakUpdateActivity activity;

    public RemindLaterClickListener(WeakUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Each step has its own try block, so an exception in the remind-later handling still lets
        // the log report and finish() run.
        try {
            WeakUpdateActivity.handleRemindLater(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // 上报稍后提醒日志
            AppUpdateApiMananger.getInstance().reportUpdateLog(
                    activity.self, 3, "用户点击稍后提醒", new RemindLogResultListener());
        } catch (Exception e) {
            ErrorReporter.logError(e, new StringBuilder("reportRemindLater error: "));
        }
        activity.finish();
    }
}
