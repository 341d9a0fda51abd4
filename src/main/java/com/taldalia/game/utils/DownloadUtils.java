package com.taldalia.game.utils;

import android.app.Activity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.ui.activity.update.ScheduleUpdataActivity;
import com.taldalia.game.utils.strongUpdate.ChunkDownloadManager;

import java.io.File;

/**
 * The update download of the older update screen: the APK comes through ChunkDownloadManager
 * (HTTP Range, resumable), its progress is shown in the given views, and the listener hears when
 * it is complete or stopped. pause() and continues() follow the network.
 */
public class DownloadUtils {

    private static final DownloadUtils instance = new DownloadUtils();
    private ChunkDownloadManager downloader;
    private boolean completed;

    /** What the screen hears of the download. */
    public interface DownloadListener {
        void downStop();

        void downSuccess();
    }

    public static DownloadUtils getInstance() {
        return instance;
    }

    /**
     * Downloads url, showing the total size in sizeView, the percentage in progressView and
     * progressBar, and the size downloaded in downloadView.
     */
    public void play(final Activity activity, String url, final ProgressBar progressBar, final TextView sizeView,
                     final TextView progressView, final TextView downloadView, final DownloadListener listener) {
        if (downloader != null) {
            downloader.pause();
        }
        completed = false;
        downloader = new ChunkDownloadManager(activity, url, null, 0, new ChunkDownloadManager.DownloadListener() {
            @Override
            public void onFileInfo(final long totalSize, long downloadedSize) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sizeView.setText(ScheduleUpdataActivity.formatSize(totalSize));
                    }
                });
            }

            @Override
            public void onProgress(final long downloadedSize, final long totalSize) {
                final int progress = totalSize > 0 ? (int) (downloadedSize * 100 / totalSize) : 0;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(progress);
                        progressView.setText(progress + "%");
                        downloadView.setText(ScheduleUpdataActivity.formatSize(downloadedSize));
                    }
                });
                if (progress < 100 && !downloader.isRunning()) {
                    listener.downStop();
                }
            }

            @Override
            public void onCompleted(File file) {
                completed = true;
                listener.downSuccess();
            }

            @Override
            public void onError(String message) {
                listener.downStop();
            }
        });
        downloader.start();
    }

    /** Goes on with a stopped download. */
    public void continues() {
        if (downloader != null && !completed && !downloader.isRunning()) {
            downloader.start();
        }
    }

    public void pause() {
        if (downloader != null) {
            downloader.pause();
        }
    }

    /** The name under which the APK of url is kept. */
    public String getFileName(String url) {
        return ChunkDownloadManager.apkFile(LeLanSDK.getInstance().getContext(), url).getName();
    }
}
