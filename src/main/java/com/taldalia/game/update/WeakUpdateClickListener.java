/*
 * Handles the weak-update button by opening the download progress screen with the version, update
 * content, download URL and update type 2, then finishing the weak-update screen.
 */
package com.taldalia.game.update;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.taldalia.game.ui.activity.update.ScheduleUpdataActivity;
import com.taldalia.game.ui.activity.update.WeakUpdateActivity;

/**
 * 弱更新更新按钮点击监听器
 */
public final class WeakUpdateClickListener implements View.OnClickListener {
    public final WeakUpdateActivity activity;

    public WeakUpdateClickListener(WeakUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // With a null or empty download URL the tap does nothing and the screen stays open.
        if (!TextUtils.isEmpty(activity.downloadUrl)) {
            Intent intent = new Intent(activity.self, ScheduleUpdataActivity.class);
            intent.putExtra("app_version", activity.appVersion);
            intent.putExtra("update_content", activity.updateContent);
            intent.putExtra("download_url", activity.downloadUrl);
            // Type 2 marks a weak update, while the strong-update listener passes 1.
            intent.putExtra("update_type", 2);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
