/*
 * Download button on the update prompt. With an active, available network it opens the progress
 * activity, passing the update URL as update_url, and closes the prompt; without one it shows a
 * network error toast and the prompt stays open.
 */
package com.taldalia.game.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.taldalia.game.ui.activity.UpdateActivity;
import com.taldalia.game.ui.activity.UprdateProgressActivity;
import com.taldalia.game.utils.ToastUtil;

/**
 * 更新提示框立即下载按钮
 */
public final class UpdateDownloadClick implements  View.OnClickListener{
    public final UpdateActivity activity;

    public UpdateDownloadClick(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ConnectivityManager cm = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null NetworkInfo means no active network, so it is handled like an unavailable one.
        if (info != null && info.isAvailable()) {
            Intent intent = new Intent(activity,
                    UprdateProgressActivity.class);
            intent.putExtra("update_url", activity.url);
            activity.startActivity(intent);
            // The prompt is finished after the new activity starts, so back does not return to it.
            activity.finish();
        } else {
            ToastUtil.showInfo(activity.self, "网络连接错误，请重新尝试");
        }
    }
}
