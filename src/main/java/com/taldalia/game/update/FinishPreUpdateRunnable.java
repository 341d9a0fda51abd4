/*
 * Timeout task that finishes the pre-update page and swallows any exception, so the handler's run
 * never throws. UpdateLogResultHandler removes it once the report answers.
 */
package com.taldalia.game.update;

import com.taldalia.game.ui.activity.update.PreUpdateActivity;

/**
 * PreUpdateReportListener 上报超时后关闭页面
 */
public final class FinishPreUpdateRunnable implements Runnable {
  public final PreUpdateActivity activity;

  public FinishPreUpdateRunnable(PreUpdateActivity activity) { this.activity = activity; }

  @Override
  public void run() {
    try {
      activity.finish();
    } catch (Exception ignored) {
    }
  }
}
