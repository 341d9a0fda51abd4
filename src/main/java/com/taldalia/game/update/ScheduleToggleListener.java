/*
 * Pause/resume handler for the scheduled update page, guarded by an 800 ms debounce, a busy flag,
 * and the end states 3 and 4. It flips paused, sets state 2 for pause or 1 for resume, refreshes
 * the button, and posts a follow-up runnable 300 ms later. It leaves downloading true and the
 * button disabled, and nothing here resets them.
 */
package com.taldalia.game.update;

import android.view.View;

import com.taldalia.game.ui.activity.update.ScheduleUpdataActivity;
import com.taldalia.game.utils.log.LeLanLog;

/**
 * ScheduleUpdataActivity 暂停/恢复按钮点击事件
 */
public final class ScheduleToggleListener
    implements View.OnClickListener {

  public final ScheduleUpdataActivity activity;

  public ScheduleToggleListener(
      ScheduleUpdataActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // 800ms 内的重复点击忽略
    long currentTime = System.currentTimeMillis();
    // For example, clicks at 1000 and 1500 ms are 500 ms apart, so the second is ignored and
    // lastUpdateTime stays at 1000.
    if (currentTime - activity.lastUpdateTime < 800L) {
      LeLanLog.i("ScheduleUpdataActivity点击过快，忽略本次操作，间隔: "
          + (currentTime - activity.lastUpdateTime) + "ms");
      return;
    }
    // lastUpdateTime is updated before the busy and state checks, so a click rejected by those checks
    // still restarts the 800 ms window.
    activity.lastUpdateTime = currentTime;
    if (activity.downloading) {
      LeLanLog.i("ScheduleUpdataActivity操作正在进行中，忽略本次点击");
      return;
    }
    if (activity.state == 3) {
      LeLanLog.i("ScheduleUpdataActivity下载已完成或出错，忽略暂停/恢复操作");
      return;
    }
    if (activity.state == 4) {
      LeLanLog.i("ScheduleUpdataActivity下载已完成或出错，忽略暂停/恢复操作");
      return;
    }
    // The page is marked busy and the button disabled before any work, so later clicks are refused
    // by the downloading check until that flag is reset.
    activity.downloading = true;
    activity.pauseResumeButton.setEnabled(false);
    activity.paused = !activity.paused;
    if (activity.paused) {
      // 暂停操作：先切换状态，再执行暂停逻辑
      activity.state = 2;  // 直接设置为暂停状态
      // On pause the manager is called only when one exists. On resume nothing is called on the
      // manager here; only the delayed ScheduleResumeRunnable is posted.
      if (activity.updateManager != null) {
        activity.updateManager.pauseUpdate();
      }
      LeLanLog.i("ScheduleUpdataActivity下载已暂停");
      // 刷新按钮显示
      activity.updatePauseButton();
      // 延迟300ms后执行
      activity.mainHandler.postDelayed(
          new ScheduleResumeEndRunnable(activity), 300);
    } else {
      // 恢复操作
      activity.state = 1;  // 切换为下载状态
      // 刷新按钮显示
      activity.updatePauseButton();
      // 延迟300ms后恢复下载
      activity.mainHandler.postDelayed(
          new ScheduleResumeRunnable(activity), 300);
    }
  }
}
