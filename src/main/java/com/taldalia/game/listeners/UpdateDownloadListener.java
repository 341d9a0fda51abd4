/*
 * Receives download callbacks for the update file. On success it switches the update screen to its
 * install state on the UI thread: it hides the status text, shows the install view and shows
 * cancel only for updates that are not forced. It then starts installing the file named from
 * fileUrl at once. Stopped downloads are ignored.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.ui.activity.UprdateProgressActivity;
import com.taldalia.game.utils.DownloadUtils;
import com.taldalia.game.utils.InstallUtil;

public final class UpdateDownloadListener implements DownloadUtils.DownloadListener {

    public final UprdateProgressActivity activity;
    public final String fileUrl;
    public UpdateDownloadListener(UprdateProgressActivity activity, String fileUrl) {
        this.activity = activity;
        this.fileUrl = fileUrl;
    }

    @Override
    public void downStop() {
    }

    @Override
    public void downSuccess() {
        // 下载完成
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.updateView.setVisibility(View.VISIBLE);
                activity.stateText.setVisibility(View.GONE);
                // is_force 1 hides cancel so a forced update offers no way out; any other value
                // shows it.
                if (LeLanSDK.getInstance().getUpdateData().getData().getIs_force() == 1) {
                    activity.cancelView.setVisibility(View.GONE);
                } else {
                    activity.cancelView.setVisibility(View.VISIBLE);
                }
                activity.installer = new InstallUtil(activity, DownloadUtils.getInstance().getFileName(fileUrl));
                activity.installer.install(activity.updateView);
            }
        });
    }
}
