/*
 * Close-button handler for the scheduled update page. It does nothing when updateType is 1.
 * Otherwise it clears the downloaded APK and cache when a manager exists and state is 1, then
 * finishes the page.
 */
package com.taldalia.game.update;

import android.view.View;

import com.taldalia.game.ui.activity.update.ScheduleUpdataActivity;

/**
 * ScheduleUpdataActivity 关闭按钮点击事件
 */
public final class ScheduleBackListener implements View.OnClickListener {

  public final ScheduleUpdataActivity activity;

  public ScheduleBackListener(ScheduleUpdataActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // With updateType 1 this button never closes the page.
    if (activity.updateType == 1) {
      return;
    }
    if (activity.updateManager != null
        && activity.state == 1) {
      activity.updateManager.clearDownloadedApkAndCache();
    }
    activity.finish();
  }
}
