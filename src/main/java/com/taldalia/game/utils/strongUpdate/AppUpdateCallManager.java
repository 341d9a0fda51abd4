package com.taldalia.game.utils.strongUpdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.AppUpdateBean;
import com.taldalia.game.ui.activity.update.StrongUpdateActivity;
import com.taldalia.game.ui.activity.update.WeakUpdateActivity;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.taskqueue.UpdateCheckTask;

import org.json.JSONObject;

/**
 * Holds the answer of the update check and acts on it by update type: a forced update (1) opens
 * StrongUpdateActivity, an optional one (2) WeakUpdateActivity unless the player closed that
 * configuration's prompt, a pre-update (3) downloads in the background and then prompts (unless
 * closed). With nothing to show, the login task queue goes on at once.
 */
public class AppUpdateCallManager {

    private static volatile AppUpdateCallManager instance;
    private AppUpdateBean appUpdateBean;

    public static AppUpdateCallManager getInstance() {
        if (instance == null) {
            synchronized (AppUpdateCallManager.class) {
                if (instance == null) {
                    instance = new AppUpdateCallManager();
                }
            }
        }
        return instance;
    }

    public AppUpdateBean getAppUpdateBean() {
        return appUpdateBean;
    }

    public void setAppUpdateBean(AppUpdateBean appUpdateBean) {
        this.appUpdateBean = appUpdateBean;
    }

    public void handleVariousUpdates(AppUpdateBean bean) {
        Activity activity = LeLanSDK.getInstance().getContext();
        AppUpdateBean.Data data = bean != null && bean.getCode() == 0 ? bean.getData() : null;
        int type = data != null && data.getUpdate_status() == 1 ? data.getUpdate_type() : 0;
        LeLanLog.i("AppUpdateCallManager更新类型: " + type);
        if (type == 1) {
            openPrompt(activity, StrongUpdateActivity.class, data);
        } else if (type == 2 && !isClosed(activity, AppUpdateConfigs.weakCloseTag, data)) {
            openPrompt(activity, WeakUpdateActivity.class, data);
        } else if (type == 3) {
            if (!isClosed(activity, AppUpdateConfigs.preTag, data)) {
                AppPreUpdateManager.getInstance().startPreUpdate(activity, data);
            }
        } else {
            UpdateCheckTask.notifyUpdateUIClose();
        }
    }

    static void openPrompt(Activity activity, Class<? extends Activity> prompt, AppUpdateBean.Data data) {
        Intent intent = new Intent(activity, prompt);
        intent.putExtra("app_version", data.getTarget_version_name());
        intent.putExtra("update_content", data.getContent());
        intent.putExtra("download_url", data.getApk_url());
        activity.startActivity(intent);
    }

    /** Whether the player closed the prompt of this configuration (record under tag). */
    private static boolean isClosed(Context context, String tag, AppUpdateBean.Data data) {
        String record = (String) SharedPreferencesUtils.getParam(context, tag, "");
        try {
            if (!TextUtils.isEmpty(record)) {
                JSONObject json = new JSONObject(record);
                return json.optBoolean("is_close") && json.optInt("config_id", -1) == data.getConfig_id();
            }
        } catch (Exception e) {
            LeLanLog.e("AppUpdateCallManager读取关闭记录失败: " + e.getMessage());
        }
        return false;
    }
}
