/*
 * Install-button handler for the pre-update page. It tries three routes in order: a download cache
 * found by URL and version, then one found by URL alone, then AppPreUpdateManager's completed APK.
 * The first route that yields an existing file is handed to startInstallFromPreUpdate. That method
 * either installs directly or, without permission to install unknown apps, saves the pending
 * install and opens a settings page. If no route works, the page stays open and a toast is shown.
 */
package com.taldalia.game.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.taldalia.game.ui.activity.update.PreUpdateActivity;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.strongUpdate.AppPreUpdateManager;

import java.io.File;

/**
 * PreUpdateActivity 立即更新按钮点击事件
 */
public final class PreUpdateInstallListener implements View.OnClickListener {

  public final PreUpdateActivity activity;

  public PreUpdateInstallListener(PreUpdateActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // 优先按 URL+版本定位完整缓存
    try {
      // An empty URL skips both cache lookups but still falls through to the completed-APK route
      // below.
      if (TextUtils.isEmpty(activity.downloadUrl)) {
        LeLanLog.w("预更新：downloadUrl 为空，无法从缓存触发安装");
      } else {
        com.taldalia.game.utils.strongUpdate.ChunkDownloadManager.CacheInfo info =
            com.taldalia.game.utils.strongUpdate.ChunkDownloadManager.checkDownloadCache(
                activity.self, activity.downloadUrl, activity.appVersion);
        // 严格校验未命中时，兜底再用仅 URL 的方式尝试
        if (info == null) {
          info = com.taldalia.game.utils.strongUpdate.ChunkDownloadManager.checkDownloadCache(
              activity.self, activity.downloadUrl, null);
        }
        // A record counts as complete only at progress 100 or more with a non-empty path. For
        // example, progress 99 is logged here and control falls through to the next route.
        if (info != null && info.progress >= 100 && !TextUtils.isEmpty(info.filePath)) {
          File f = new File(info.filePath);
          // A cache record can exist without its file, so the file is checked before any install
          // is started.
          if (f.exists()) {
            LeLanLog.i(
                "预更新：立即更新命中完整缓存，准备拉起安装（必要时先去授权），file="
                    + info.filePath);
            startInstallFromPreUpdate(
                activity, info.filePath, activity.downloadUrl, activity.appVersion);
            // Returning keeps the page open and skips the next route. An exception thrown by the
            // install lands in the catch below, and the next route is then tried.
            return;
          } else {
            LeLanLog.w("预更新：缓存记录存在但 APK 文件不存在: " + info.filePath);
          }
        } else {
          LeLanLog.w(
              "预更新：未找到可安装的完整缓存，cacheInfo="
                  + (info != null ? info.toString() : "null"));
        }
      }
    } catch (Exception e) {
      ErrorReporter.logError(e, new StringBuilder("预更新：立即更新触发安装异常: "));
    }

    // --- 兜底：若存在已完成的预更新 APK，直接触发安装（必要时先拉起未知来源授权），保持页面不退出 ---
    try {
      // This second route runs when the cache route found nothing or threw.
      if (AppPreUpdateManager.getInstance().hasCompletedCache()) {
        File apkFile = AppPreUpdateManager.getInstance().getCompletedApkFile();
        if (apkFile != null && apkFile.exists()) {
          LeLanLog.i("预更新：兜底逻辑，直接调用系统安装弹窗");
          startInstallFromPreUpdate(
              activity, apkFile.getAbsolutePath(), activity.downloadUrl, activity.appVersion);
          return;
        }
      }
    } catch (Exception e) {
      ErrorReporter.logError(e, new StringBuilder("预更新：兜底逻辑异常: "));
    }
    // Reached only when neither route returned, which includes the case where an install attempt
    // threw.
    LeLanLog.w("预更新：未能触发安装（无完整缓存或安装启动失败），保持页面不退出");
    // 安装触发失败时给用户提示
    try {
      // A failure to show the toast is ignored, so the click itself never throws.
      Toast.makeText(activity.self, "暂无可安装的更新包，请先完成预更新下载", Toast.LENGTH_SHORT).show();
    } catch (Exception e) {
      // 忽略
    }
  }

  /**
   * 无安装未知来源权限时记录待安装信息并拉起授权页，否则直接安装；安装异常向外抛出
   */
  private static void startInstallFromPreUpdate(
      PreUpdateActivity activity, String apkPath, String downloadUrl, String appVersion) {
    boolean needPermission = false;
    try {
      // canRequestPackageInstalls exists only from API 26, so on older versions the install goes
      // ahead without a check. When permission is missing, the activity's resumeFlag
      // flag is set.
      if (Build.VERSION.SDK_INT >= 26 && !activity.getPackageManager().canRequestPackageInstalls()) {
        needPermission = true;
        activity.resumeFlag = true;
      }
    } catch (Exception e) {
      // If the permission check throws, the flag has not yet been set, and the code falls back to
      // installing directly.
      needPermission = false;
    }
    // Exceptions from launchInstallProxy are not caught here; they propagate to the caller's catch blocks.
    if (!needPermission) {
      activity.launchInstallProxy(apkPath, downloadUrl, appVersion);
      return;
    }
    // 记录待安装信息
    try {
      // The pending record holds the path, URL, version and current time in ms. apply writes it
      // asynchronously, and an empty path writes nothing.
      if (!TextUtils.isEmpty(apkPath)) {
        activity.getSharedPreferences("sy_preupdate_install", Context.MODE_PRIVATE).edit()
            .putBoolean("pending", true)
            .putString("apk_path", apkPath)
            .putString("download_url", downloadUrl)
            .putString("app_version", appVersion)
            .putLong("ts", System.currentTimeMillis())
            .apply();
      }
    } catch (Exception ignored) {
    }
    try {
      // The package: URI opens the unknown-sources page for this app. On success the method
      // returns without installing.
      Uri uri = Uri.parse("package:" + activity.getPackageName());
      activity.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", uri));
      return;
    } catch (Exception e) {
      LeLanLog.e("预更新：拉起未知来源安装设置页失败: " + e.getMessage());
    }
    // If the per-app page cannot be opened, the general security settings are opened instead, and
    // a failure there is ignored.
    try {
      activity.startActivity(new Intent("android.settings.SECURITY_SETTINGS"));
    } catch (Exception ignored) {
    }
  }
}
