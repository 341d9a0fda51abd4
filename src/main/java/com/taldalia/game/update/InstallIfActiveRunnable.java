/*
 * Runnable with the same fields as InstallLaunchRunnable, but it calls
 * InstallProxyActivity.returnToPreUpdatePage only while the activity is not finishing.
 */
package com.taldalia.game.update;

import com.taldalia.game.ui.activity.update.InstallProxyActivity;

/** 延迟后若页面未结束则调用 InstallProxyActivity.returnToPreUpdatePage */
public final class InstallIfActiveRunnable implements Runnable {
  public final InstallProxyActivity activity;
  public final String apkPath;
  public final String downloadUrl;

  public InstallIfActiveRunnable(
      InstallProxyActivity activity, String apkPath, String downloadUrl) {
    this.activity = activity;
    this.apkPath = apkPath;
    this.downloadUrl = downloadUrl;
  }

  @Override
  public void run() {
    // This skips a page that started closing between the time the task was posted and the time it
    // runs.
    if (activity.isFinishing()) return;
    InstallProxyActivity.returnToPreUpdatePage(activity, apkPath, downloadUrl);
  }
}
