package com.taldalia.game.utils.strongUpdate;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.taldalia.game.bean.AppUpdateBean;
import com.taldalia.game.ui.activity.update.PreUpdateActivity;
import com.taldalia.game.utils.log.LeLanLog;

import java.io.File;

/**
 * The pre-update: the APK downloads silently in the background (resuming from its cache), and
 * once it is complete PreUpdateActivity offers to install it.
 */
public class AppPreUpdateManager {

    private static volatile AppPreUpdateManager instance;
    private Activity activity;
    private String downloadUrl;

    public static AppPreUpdateManager getInstance() {
        if (instance == null) {
            synchronized (AppPreUpdateManager.class) {
                if (instance == null) {
                    instance = new AppPreUpdateManager();
                }
            }
        }
        return instance;
    }

    /** Downloads the pre-update of data, then prompts; a complete cache prompts at once. */
    public void startPreUpdate(Activity activity, final AppUpdateBean.Data data) {
        this.activity = activity;
        this.downloadUrl = data.getApk_url();
        if (hasCompletedCache()) {
            AppUpdateCallManager.openPrompt(activity, PreUpdateActivity.class, data);
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new ChunkDownloadManager(activity, downloadUrl, data.getTarget_version_name(), 3, new ChunkDownloadManager.DownloadListener() {
            @Override
            public void onFileInfo(long totalSize, long downloadedSize) {
                LeLanLog.i("预更新：后台下载 " + downloadedSize + "/" + totalSize);
            }

            @Override
            public void onProgress(long downloadedSize, long totalSize) {
            }

            @Override
            public void onCompleted(File file) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        AppUpdateCallManager.openPrompt(AppPreUpdateManager.this.activity, PreUpdateActivity.class, data);
                    }
                });
            }

            @Override
            public void onError(String message) {
                LeLanLog.e("预更新：后台下载失败 " + message);
            }
        }).start();
    }

    public boolean hasCompletedCache() {
        return getCompletedApkFile() != null;
    }

    /** The complete pre-update APK, or null while it isn't. */
    public File getCompletedApkFile() {
        ChunkDownloadManager.CacheInfo info = activity == null ? null
                : ChunkDownloadManager.checkDownloadCache(activity, downloadUrl, null);
        if (info == null || info.progress < 100 || !new File(info.filePath).exists()) {
            return null;
        }
        return new File(info.filePath);
    }
}
