/*
 * Install button handler for the update screen. It disables further clicks on updateView, builds
 * an InstallUtil for the file name taken from fileUrl, keeps it on the activity and starts
 * installing, the same steps UpdateDownloadListener takes after a download.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.UprdateProgressActivity;
import com.taldalia.game.utils.DownloadUtils;
import com.taldalia.game.utils.InstallUtil;

public final class UpdateInstallClickListener implements View.OnClickListener {

    public final UprdateProgressActivity activity;
    public final String fileUrl;
    public UpdateInstallClickListener(UprdateProgressActivity activity, String fileUrl) {
        this.activity = activity;
        this.fileUrl = fileUrl;
    }

    @Override
    public void onClick(View view) {
        // Clicks are disabled first, so a second tap cannot create another installer.
        activity.updateView.setClickable(false);
        activity.installer = new InstallUtil(activity, DownloadUtils.getInstance().getFileName(fileUrl));
        activity.installer.install(activity.updateView);
    }
}
