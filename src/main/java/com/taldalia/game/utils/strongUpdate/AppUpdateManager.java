package com.taldalia.game.utils.strongUpdate;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taldalia.game.bean.AppLogBean;
import com.taldalia.game.bean.AppUpdateBean;
import com.taldalia.game.listener.AppUpdateLogResultListener;
import com.taldalia.game.ui.activity.update.InstallProxyActivity;
import com.taldalia.game.ui.activity.update.ScheduleUpdataActivity;
import com.taldalia.game.ui.activity.update.StrongUpdateActivity;
import com.taldalia.game.ui.activity.update.WeakUpdateActivity;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.log.LeLanLog;

import java.io.File;
import java.util.Locale;

/**
 * Runs the download of an update for the download screen: ChunkDownloadManager fetches the APK
 * (resuming from its cache), the progress, speed and size reach the UpdateCallback on the main
 * thread, a lost network pauses the download and its return resumes it, and a finished download
 * goes to InstallProxyActivity, the system installer's proxy. The static part keeps the records
 * around the install: the install cancelled, the APK waiting to be cleaned up once installed.
 */
public class AppUpdateManager {

    public enum UpdateType {
        FORCE_UPDATE, OPTIONAL_UPDATE, PRE_UPDATE
    }

    /** What the download screen hears; every call comes on the main thread. */
    public interface UpdateCallback {
        void onDownloadProgress(int progress, double speed, long downloadedBytes, long totalBytes, String formattedSize,
                                String percentText, String speedText, String sizeText);

        void onDownloadError(String error);

        void onDownloadCompleted(File file);

        void onInstallResult(boolean success, String message);

        void onFileInfo(long fileSize);

        void onInitSuccess(int code);

        void onInitFailed(int code, String message);

        void onNetworkDisconnected();

        void onNetworkRestored();

        void onUploadResultSuccess();

        void onUploadResultFailed(int code, String message);
    }

    private static final String PREFS = "sy_update_install";

    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private String targetVersion;
    private String downloadUrl;
    private UpdateType updateType = UpdateType.FORCE_UPDATE;
    private UpdateCallback callback;
    private ChunkDownloadManager downloader;
    private BroadcastReceiver networkReceiver;
    private boolean networkLost;
    private boolean installingApk;
    private long sampleTime;
    private long sampleBytes;

    public AppUpdateManager(Activity activity) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
    }

    public void setActivityContext(Activity activity) {
        this.activity = activity;
    }

    public void setTargetVersion(String targetVersion) {
        this.targetVersion = targetVersion;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /** Downloads url (from its cache where there is one), then installs it. */
    public void startUpdate(String url, UpdateType type, UpdateCallback callback) {
        this.downloadUrl = url;
        this.updateType = type;
        this.callback = callback;
        if (networkReceiver == null) {
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onNetworkChanged();
                }
            };
            appContext.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        startDownloader();
    }

    private void startDownloader() {
        if (downloader != null) {
            downloader.pause();
        }
        downloader = new ChunkDownloadManager(appContext, downloadUrl, targetVersion, typeCode(updateType), new ChunkDownloadManager.DownloadListener() {
            @Override
            public void onFileInfo(final long totalSize, long downloadedSize) {
                sampleTime = System.currentTimeMillis();
                sampleBytes = downloadedSize;
                deliver(new Delivery() {
                    @Override
                    public void to(UpdateCallback callback) {
                        callback.onFileInfo(totalSize);
                    }
                });
            }

            @Override
            public void onProgress(final long downloadedSize, final long totalSize) {
                long now = System.currentTimeMillis();
                final double speed = (downloadedSize - sampleBytes) * 1000.0 / Math.max(1, now - sampleTime);
                sampleTime = now;
                sampleBytes = downloadedSize;
                final int progress = totalSize > 0 ? (int) (downloadedSize * 100 / totalSize) : 0;
                long seconds = speed > 0 ? (long) ((totalSize - downloadedSize) / speed) : 0;
                final String speedText = ScheduleUpdataActivity.formatSize((long) speed) + "/s  剩余时间："
                        + String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
                final String sizeText = ScheduleUpdataActivity.formatSize(downloadedSize) + "/" + ScheduleUpdataActivity.formatSize(totalSize);
                deliver(new Delivery() {
                    @Override
                    public void to(UpdateCallback callback) {
                        callback.onDownloadProgress(progress, speed, downloadedSize, totalSize,
                                ScheduleUpdataActivity.formatSize(totalSize), progress + "%", speedText, sizeText);
                    }
                });
            }

            @Override
            public void onCompleted(final File file) {
                deliver(new Delivery() {
                    @Override
                    public void to(UpdateCallback callback) {
                        callback.onDownloadCompleted(file);
                        boolean started = installFromCache(file.getAbsolutePath(), updateType);
                        callback.onInstallResult(started, started ? "" : "拉起安装失败");
                    }
                });
            }

            @Override
            public void onError(final String message) {
                deliver(new Delivery() {
                    @Override
                    public void to(UpdateCallback callback) {
                        if (isNetworkConnected()) {
                            callback.onDownloadError(message);
                        } else if (!networkLost) {
                            networkLost = true;
                            callback.onNetworkDisconnected();
                        }
                    }
                });
            }
        });
        downloader.start();
    }

    /** A lost network pauses a running download; its return resumes it. */
    private void onNetworkChanged() {
        boolean connected = isNetworkConnected();
        if (!connected && !networkLost && downloader != null && downloader.isRunning()) {
            LeLanLog.i("AppUpdateManager网络断开，暂停下载");
            networkLost = true;
            downloader.pause();
            if (callback != null) {
                callback.onNetworkDisconnected();
            }
        } else if (connected && networkLost) {
            LeLanLog.i("AppUpdateManager网络恢复，继续下载");
            networkLost = false;
            if (callback != null) {
                callback.onNetworkRestored();
            }
            startDownloader();
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /** The host came back to the front: a network that returned meanwhile resumes the download. */
    public void onHostResume() {
        onNetworkChanged();
    }

    public void pauseUpdate() {
        if (downloader != null) {
            downloader.pause();
        }
    }

    /** Lets the screen go: no more callbacks, no more network watching. */
    public void detachUi() {
        if (networkReceiver != null) {
            appContext.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        callback = null;
        activity = null;
    }

    public void release() {
        pauseUpdate();
        detachUi();
        downloader = null;
    }

    /** Starts the installer's proxy for a complete APK; false when the file or the screen is missing. */
    public boolean installFromCache(String path, UpdateType type) {
        File apk = path == null ? null : new File(path);
        if (activity == null || apk == null || !apk.exists() || apk.length() == 0) {
            LeLanLog.e("AppUpdateManager安装包不存在: " + path);
            return false;
        }
        updateType = type;
        installingApk = true;
        prefs(appContext).edit().remove("install_cancelled").apply();
        if (type == UpdateType.PRE_UPDATE) {
            InstallProxyActivity.startForPreUpdate(activity, path, downloadUrl, targetVersion);
        } else {
            InstallProxyActivity.startForForceOrOptional(activity, typeCode(type), path);
        }
        return true;
    }

    public boolean isInstallingApk() {
        return installingApk;
    }

    public void resetInstallingApkFlag() {
        installingApk = false;
    }

    /** Allows the install to be started again. */
    public void resetInstallState() {
        installingApk = false;
        prefs(appContext).edit().remove("install_cancelled").apply();
    }

    public boolean isForceUpdate() {
        return updateType == UpdateType.FORCE_UPDATE;
    }

    public boolean isOptionalUpdate() {
        return updateType == UpdateType.OPTIONAL_UPDATE;
    }

    public boolean isPreUpdate() {
        return updateType == UpdateType.PRE_UPDATE;
    }

    /**
     * The player came back from the installer without installing: a forced or optional update
     * returns to its prompt, a pre-update leaves the game.
     */
    public void handleInstallCancelled() {
        resetInstallState();
        if (isPreUpdate()) {
            ActivityUtil.getInstance().finishAPP();
            return;
        }
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, isForceUpdate() ? StrongUpdateActivity.class : WeakUpdateActivity.class);
        AppUpdateBean bean = AppUpdateCallManager.getInstance().getAppUpdateBean();
        intent.putExtra("app_version", targetVersion);
        intent.putExtra("update_content", bean != null && bean.getData() != null ? bean.getData().getContent() : null);
        intent.putExtra("download_url", downloadUrl);
        activity.startActivity(intent);
        activity.finish();
    }

    /** Drops the download (file and cache) of the current URL. */
    public void clearDownloadedApkAndCache() {
        pauseUpdate();
        ChunkDownloadManager.clearDownloadCacheStatic(appContext, downloadUrl);
    }

    /** Clears the caches of that update type that belong to another URL. */
    public static void checkAndClearMismatchedCacheWithUrl(Context context, int updateType, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        for (String cachedUrl : ChunkDownloadManager.cachedUrls(context, updateType)) {
            if (!url.equals(cachedUrl)) {
                LeLanLog.i("AppUpdateManager清除与当前下载地址不一致的缓存: " + cachedUrl);
                ChunkDownloadManager.clearDownloadCacheStatic(context, cachedUrl);
            }
        }
    }

    /** Remembers the APK handed to the installer, to be cleaned up once that version runs. */
    public static void markPendingInstallCleanup(Context context, String targetVersion, int updateType, String downloadUrl) {
        prefs(context).edit().putString("pending_version", targetVersion).putInt("pending_type", updateType)
                .putString("pending_url", downloadUrl).commit();
    }

    /**
     * At the update check: when the version waiting for cleanup is the one running now, the
     * update was installed: its APK and cache go and the install is reported.
     */
    public static void performConditionalCleanupOnStartup(Context context) {
        SharedPreferences sp = prefs(context);
        String version = sp.getString("pending_version", null);
        if (TextUtils.isEmpty(version) || !version.equals(Util.getVersionName(context))) {
            return;
        }
        LeLanLog.i("AppUpdateManager更新已安装，清理安装包: " + version);
        ChunkDownloadManager.clearDownloadCacheStatic(context, sp.getString("pending_url", null));
        sp.edit().remove("pending_version").remove("pending_type").remove("pending_url").commit();
        AppUpdateApiMananger.getInstance().reportUpdateLog(context, AppUpdateApiMananger.STATUS_INSTALLED, "", new ReportLogListener(null));
    }

    /** Reports a failed update (status -1), then runs afterReport (if any) on the main thread. */
    public static void reportUpdateFailed(Context context, String reason, Runnable afterReport) {
        AppUpdateApiMananger.getInstance().reportUpdateLog(context, AppUpdateApiMananger.STATUS_FAILED, reason, new ReportLogListener(afterReport));
    }

    public static void markInstallCancelled(Context context) {
        prefs(context).edit().putBoolean("install_cancelled", true).apply();
    }

    public static boolean isInstallCancelled(Context context) {
        return prefs(context).getBoolean("install_cancelled", false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static int typeCode(UpdateType type) {
        return type == UpdateType.OPTIONAL_UPDATE ? 2 : type == UpdateType.PRE_UPDATE ? 3 : 1;
    }

    private interface Delivery {
        void to(UpdateCallback callback);
    }

    /** Hands a callback call to the main thread, unless the screen has gone meanwhile. */
    private void deliver(final Delivery delivery) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    delivery.to(callback);
                }
            }
        });
    }

    private static final class ReportLogListener implements AppUpdateLogResultListener {
        private final Runnable afterReport;

        ReportLogListener(Runnable afterReport) {
            this.afterReport = afterReport;
        }

        @Override
        public void uploadResult(AppLogBean bean) {
            LeLanLog.i("AppUpdateManager更新日志上报: " + bean);
            if (afterReport != null) {
                afterReport.run();
            }
        }
    }
}
