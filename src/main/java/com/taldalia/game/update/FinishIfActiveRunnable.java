/*
 * Runnable that finishes the install proxy activity when run, unless the activity is already
 * finishing, so finish is not called a second time.
 */
package com.taldalia.game.update;

import com.taldalia.game.ui.activity.update.InstallProxyActivity;

/** 延迟后若页面未结束则关闭代理页 */
public final class FinishIfActiveRunnable implements Runnable {
  public final InstallProxyActivity activity;

  public FinishIfActiveRunnable(InstallProxyActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    if (activity.isFinishing()) return;
    activity.finish();
  }
}
