package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.strongUpdate.ChunkDownloadManager;

import java.io.File;

/**
 * Installs the downloaded APK of the older update screen with the system installer (through the
 * FileProvider ${applicationId}.install.sy.FileProvider). Without the permission to install
 * unknown apps it first opens that setting; the screen hands its result back through
 * onActivityResult.
 */
public class InstallUtil {

    private static final int REQUEST_INSTALL_PERMISSION = 10086;
    private final Activity activity;
    private final File apkFile;
    private TextView updateView;

    public InstallUtil(Activity activity, String fileName) {
        this.activity = activity;
        this.apkFile = new File(ChunkDownloadManager.apkDir(activity), fileName);
    }

    /** Installs, or asks for the permission first; updateView is clickable again afterwards. */
    public void install(TextView updateView) {
        this.updateView = updateView;
        if (Build.VERSION.SDK_INT >= 26 && !activity.getPackageManager().canRequestPackageInstalls()) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, REQUEST_INSTALL_PERMISSION);
            return;
        }
        startInstaller();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_INSTALL_PERMISSION) {
            return;
        }
        if (Build.VERSION.SDK_INT < 26 || activity.getPackageManager().canRequestPackageInstalls()) {
            startInstaller();
        } else {
            ToastUtil.showInfo(activity, "未允许安装未知应用，无法安装更新");
            updateView.setClickable(true);
        }
    }

    private void startInstaller() {
        try {
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".install.sy.FileProvider", apkFile)
                    : Uri.fromFile(apkFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } catch (Exception e) {
            LeLanLog.e("InstallUtil拉起安装失败: " + e.getMessage());
            ToastUtil.showInfo(activity, "安装失败，请重试");
        }
        updateView.setClickable(true);
    }
}
