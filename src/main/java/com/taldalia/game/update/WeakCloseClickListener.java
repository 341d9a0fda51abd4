/*
 * Handles the weak-update close (X) button by caching a close record for the current update config
 * in shared preferences and then finishing the activity. The record is a JSON string with
 * config_id, the close time in milliseconds and is_close set to true, stored under the
 * weakCloseTag key. Unlike remind-later, this code sends no report to the server.
 */
package com.taldalia.game.update;

import android.view.View;

import com.taldalia.game.ui.activity.update.WeakUpdateActivity;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.strongUpdate.AppUpdateCallManager;
import com.taldalia.game.utils.strongUpdate.AppUpdateConfigs;

import org.json.JSONObject;

/**
 * 弱更新关闭(X)按钮点击监听器
 */
public final class WeakCloseClickListener implements View.OnClickListener {
    public final WeakUpdateActivity activity;

    public WeakCloseClickListener(WeakUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            // Without an update bean or its data, no record is written, but the activity still
            // closes.
            if (AppUpdateCallManager.getInstance().getAppUpdateBean() != null
                    && AppUpdateCallManager.getInstance().getAppUpdateBean().getData() != null) {
                int configId = AppUpdateCallManager.getInstance().getAppUpdateBean().getData().getConfig_id();
                JSONObject obj = new JSONObject();
                obj.put("config_id", configId);
                obj.put("close_ts", System.currentTimeMillis());
                obj.put("is_close", true);
                SharedPreferencesUtils.setParam(activity.self,
                        AppUpdateConfigs.weakCloseTag, obj.toString());
                LeLanLog.i("弱更新关闭(X)事件已缓存: " + obj);
            }
        } catch (Exception e) {
            // Any failure while building or saving the record is logged, and the screen still
            // closes.
            ErrorReporter.logError(e, new StringBuilder("cacheWeakCloseEventOnly error: "));
        }
        activity.finish();
    }
}
