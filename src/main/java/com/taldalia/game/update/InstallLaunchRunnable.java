/*
 * Runnable that holds an install proxy activity, an APK path and a download URL, and passes them
 * to InstallProxyActivity.returnToPreUpdatePage when run.
 */
package com.taldalia.game.update;

import com.taldalia.game.ui.activity.update.InstallProxyActivity;

/** 延迟调用 InstallProxyActivity.returnToPreUpdatePage */
public final class InstallLaunchRunnable implements Runnable {
  public final InstallProxyActivity activity;
  public final String apkPath;
  public final String downloadUrl;

  public InstallLaunchRunnable(
      InstallProxyActivity activity, String apkPath, String downloadUrl) {
    this.activity = activity;
    this.apkPath = apkPath;
    this.downloadUrl = downloadUrl;
  }

  @Override
  public void run() {
    // The call is always made, with no check on whether the activity is already finishing.
    InstallProxyActivity.returnToPreUpdatePage(activity, apkPath, downloadUrl);
  }
}
