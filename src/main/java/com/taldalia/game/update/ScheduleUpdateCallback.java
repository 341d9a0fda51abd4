/*
 * Relays download manager events to the update progress screen: progress, file size, completion,
 * errors, install results and network changes. UI work is posted to the activity's mainHandler,
 * while state on completion and on error, and resumedFromCache, are set on the calling thread. The
 * state field tracks the phase: 1 after the network returns, 2 after it drops, 3 once complete and
 * 4 after an error. Progress samples saved here are read back by onFileInfo to redraw a partial
 * size and percentage.
 */
package com.taldalia.game.update;

import android.text.TextUtils;

import com.taldalia.game.ui.activity.update.ScheduleUpdataActivity;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.strongUpdate.AppUpdateManager;

import java.io.File;

/**
 * Schedule更新页面回调实现
 */
public final class ScheduleUpdateCallback implements AppUpdateManager.UpdateCallback {
    public final ScheduleUpdataActivity activity;

    public ScheduleUpdateCallback(ScheduleUpdataActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadProgress(int progress, double speed,
                                    long downloadedBytes, long totalBytes, String formattedSize,
                                    String percentText, String speedText, String sizeText) {
        // The first progress report with bytes on disk after a resume from cache clears
        // resumedFromCache, so onFileInfo stops using the cached byte count.
        if (activity.resumedFromCache && downloadedBytes > 0) {
            activity.resumedFromCache = false;
            LeLanLog.i("");
        }
        activity.mainHandler.post(() -> {
            activity.percentText.setText(progress + "%");
            activity.progressBar.setProgress(progress);
            // Uses the manager's formatted size text when present; otherwise builds
            // "downloaded/total" from the raw byte counts.
            if (!TextUtils.isEmpty(sizeText)) {
                activity.sizeText.setText(sizeText);
            } else {
                activity.sizeText.setText(ScheduleUpdataActivity.formatSize(downloadedBytes) + "/"
                        + ScheduleUpdataActivity.formatSize(totalBytes));
            }
            if (!TextUtils.isEmpty(speedText)) {
                activity.timeText.setText(speedText);
            }
            // Saves the latest bytes and percent, and sets cancelled, only when both counts are
            // positive; onFileInfo reads these values later.
            if (downloadedBytes > 0 && totalBytes > 0) {
                activity.speedSample = downloadedBytes;
                activity.speedCount = progress;
                activity.cancelled = true;
            }
        });
    }

    @Override
    public final void onDownloadError(String error) {
        LeLanLog.e("ScheduleUpdataActivity下载错误: " + error);
        // Once completion has set state 3, a late error must neither replace it with 4 nor report
        // a failure.
        if (activity.state == 3) {
            LeLanLog.w("下载已完成，忽略后续错误回调: " + error);
            return;
        }
        activity.state = 4;
        activity.mainHandler.post(() -> {
            handleDownloadFailure(error);
        });
    }

    /**
     * Runs on the main thread; clears the speed text and reports result -1 together with the error
     * message.
     */
    private void handleDownloadFailure(String errorMessage) {
        activity.timeText.setText("");
        LeLanLog.e("ScheduleUpdataActivity下载失败: " + errorMessage);
        activity.reportUpdateLog2(-1, errorMessage);
    }

    @Override
    public final void onDownloadCompleted(File file) {
        LeLanLog.i("ScheduleUpdataActivity下载完成: " + file.getAbsolutePath());
        // Set before posting, so an error callback arriving after this line sees state 3 and is
        // ignored.
        activity.state = 3;
        activity.mainHandler.post(() -> {
            activity.percentText.setText("100%");
            activity.progressBar.setProgress(100);
            activity.timeText.setText("");
            activity.reportUpdateLog2(1, "");
        });
    }

    @Override
    public final void onInstallResult(boolean success, String message) {
        LeLanLog.i("ScheduleUpdataActivity安装结果: " + success + ", " + message);
        // Only failed installs are reported, with result -1; a success is only logged.
        if (!success) {
            activity.reportUpdateLog2(-1, message);
        }
    }

    @Override
    public final void onFileInfo(long fileSize) {
        LeLanLog.i("ScheduleUpdataActivity文件总大小: " + fileSize);
        activity.mainHandler.post(() -> {
            String totalSizeStr = ScheduleUpdataActivity.formatSize(fileSize);
            // Picks one of three displays: cached progress from a resume, the last progress
            // sample, or the total alone. For example, 30 MB cached of 120 MB with progressPercent
            // 0 gives 30*100/120 = 25%. Math.max(1, fileSize) prevents division by zero when the
            // size is 0.
            if (activity.resumedFromCache && activity.downloadedBytes > 0) {
                activity.sizeText.setText(ScheduleUpdataActivity.formatSize(activity.downloadedBytes) + "/" + totalSizeStr);
                int pct = activity.progressPercent > 0 ? activity.progressPercent
                        : (int)(activity.downloadedBytes * 100 / Math.max(1, fileSize));
                activity.percentText.setText(pct + "%");
                activity.progressBar.setProgress(pct);
            } else if (activity.cancelled && activity.speedSample > 0) {
                activity.sizeText.setText(ScheduleUpdataActivity.formatSize(activity.speedSample) + "/" + totalSizeStr);
                int pct = activity.speedCount > 0 ? activity.speedCount
                        : (int)(activity.speedSample * 100 / Math.max(1, fileSize));
                activity.percentText.setText(pct + "%");
                activity.progressBar.setProgress(pct);
            } else {
                activity.sizeText.setText("" + totalSizeStr);
            }
        });
    }

    /**
     * Init and upload results need no action on this screen.
     */
    @Override
    public final void onInitSuccess(int code) {
    }

    @Override
    public final void onInitFailed(int code, String message) {
    }

    @Override
    public final void onNetworkDisconnected() {
        LeLanLog.i("ScheduleUpdataActivity网络断开，更新按钮状态为暂停");
        activity.mainHandler.post(() -> {
            // The fields are set before updatePauseButton() is called, so the button is redrawn
            // from the paused state.
            activity.state = 2;
            activity.paused = true;
            activity.updatePauseButton();
        });
    }

    @Override
    public final void onNetworkRestored() {
        LeLanLog.i("ScheduleUpdataActivity网络恢复，自动恢复下载，更新按钮状态为暂停");
        activity.mainHandler.post(() -> {
            // Only the flags, button and status text change here; this callback itself makes no
            // call to restart the download.
            activity.state = 1;
            activity.paused = false;
            activity.updatePauseButton();
            activity.timeText.setText("正在恢复下载...");
        });
    }

    @Override
    public final void onUploadResultSuccess() {
    }

    @Override
    public final void onUploadResultFailed(int code, String message) {
    }
}
