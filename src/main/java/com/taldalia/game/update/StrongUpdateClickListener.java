/*
 * Handles the strong-update button by opening the download progress screen with the version,
 * update content, download URL and update type 1, then finishing the current screen.
 */
package com.taldalia.game.update;

import android.content.Intent;
import android.view.View;

import com.taldalia.game.ui.activity.update.ScheduleUpdataActivity;
import com.taldalia.game.ui.activity.update.StrongUpdateActivity;

/**
 * 强更新按钮点击监听器，跳转到下载进度页面
 */
public final class StrongUpdateClickListener implements View.OnClickListener {
    public final StrongUpdateActivity activity;

    public StrongUpdateClickListener(StrongUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity.self, ScheduleUpdataActivity.class);
        intent.putExtra("app_version", activity.appVersion);
        intent.putExtra("update_content", activity.updateContent);
        intent.putExtra("download_url", activity.downloadUrl);
        // Type 1 marks a strong update; the weak-update listener passes 2 instead.
        intent.putExtra("update_type", 1);
        activity.startActivity(intent);
        activity.finish();
    }
}
