/*
 * Remind-later handler for the pre-update page. It posts a 1200 ms timeout that finishes the page,
 * then reports an update log. UpdateLogResultHandler cancels that timeout and finishes the page
 * when the report answers, so whichever comes first closes the page.
 */
package com.taldalia.game.update;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.taldalia.game.ui.activity.update.PreUpdateActivity;
import com.taldalia.game.utils.strongUpdate.AppUpdateApiMananger;

/**
 * PreUpdateActivity 稍后提醒按钮点击事件：上报日志后关闭页面，超时则直接关闭
 */
public final class PreUpdateReportListener implements View.OnClickListener {

  public final PreUpdateActivity activity;

  public PreUpdateReportListener(PreUpdateActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    try {
      Handler timeoutHandler = new Handler(Looper.getMainLooper());
      FinishPreUpdateRunnable finishRunnable = new FinishPreUpdateRunnable(activity);
      // The timeout is posted before the report call, so a report that never answers still closes
      // the page after 1.2 s.
      timeoutHandler.postDelayed(finishRunnable, 1200L);
      AppUpdateApiMananger.getInstance().reportUpdateLog(
          activity.self,
          -1,
          "预更新用户点击稍后提醒",
          new UpdateLogResultHandler(activity, timeoutHandler, finishRunnable));
    } catch (Exception e) {
      // If setup or the report call throws, the page is finished directly, and any failure in that
      // finish is ignored.
      ErrorReporter.logError(e, new StringBuilder("reportFailedAndFinish error: "));
      try {
        activity.finish();
      } catch (Exception ignored) {
      }
    }
  }
}
