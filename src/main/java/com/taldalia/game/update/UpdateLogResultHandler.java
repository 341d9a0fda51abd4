/*
 * Callback for the remind-later log report. It logs success when the result code is 0 and
 * otherwise logs the result's message. It then cancels the pending timeout and posts a finish of
 * the page on the same handler.
 */
package com.taldalia.game.update;

import android.os.Handler;

import com.taldalia.game.bean.AppLogBean;
import com.taldalia.game.listener.AppUpdateLogResultListener;
import com.taldalia.game.ui.activity.update.PreUpdateActivity;
import com.taldalia.game.utils.log.LeLanLog;

/**
 * PreUpdateReportListener 日志上报结果回调：输出结果后取消超时任务并关闭页面
 */
public final class UpdateLogResultHandler
    implements AppUpdateLogResultListener {

  public final PreUpdateActivity activity;
  public final String reason;
  public final Handler handler;
  public final Runnable timeoutRunnable;

  public UpdateLogResultHandler(
      PreUpdateActivity activity,
      Handler handler,
      FinishPreUpdateRunnable timeoutRunnable) {
    this.activity = activity;
    // This fixed text matches the message the listener reports, and it is used only in the log
    // lines.
    this.reason = "预更新用户点击稍后提醒";
    this.handler = handler;
    this.timeoutRunnable = timeoutRunnable;
  }

  @Override
  public void uploadResult(AppLogBean bean) {
    try {
      // A null bean counts as a failure, and 未知错误 is logged as the message.
      if (bean != null && bean.getCode() == 0) {
        LeLanLog.i("预更新失败日志上报成功: " + reason);
      } else {
        String msg = bean != null
            ? bean.getMessage() : "未知错误";
        LeLanLog.e("预更新失败日志上报失败: "
            + reason + ", msg=" + msg);
      }
    } catch (Exception ignored) {
    }
    // Cancelling first stops the 1200 ms timeout from finishing the page a second time. Posting,
    // rather than finishing here, runs the finish on the handler's main-looper thread, whatever
    // thread delivers this callback.
    handler.removeCallbacks(timeoutRunnable);
    handler.post(new Runnable() {
      @Override
      public void run() {
        activity.finish();
      }
    });
  }
}
