package com.taldalia.game.ui.activity.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.game.bean.AppUpdateBean;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.update.RemindLaterClickListener;
import com.taldalia.game.update.WeakCloseClickListener;
import com.taldalia.game.update.WeakUpdateClickListener;
import com.taldalia.game.ui.activity.BaseActivity;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.strongUpdate.AppUpdateCallManager;
import com.taldalia.game.utils.taskqueue.UpdateCheckTask;

/**
 * 弱更新 Activity: the optional update prompt. Update opens the download screen, X closes it for
 * this configuration, remind-later closes it until the next check. However it closes, the login
 * task queue goes on.
 */
public class WeakUpdateActivity extends BaseActivity {

    public final WeakUpdateActivity self = this;

    public String appVersion;
    public String updateContent;
    public String downloadUrl;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) self.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(ResourceUtil.getLayoutId(self, "lelangf_weak_update"), null);

        // Android 8.0 不修改屏幕方向
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1002) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(rootView);

        Intent intent = getIntent();
        if (intent != null) {
            appVersion = intent.getStringExtra("app_version");
            updateContent = intent.getStringExtra("update_content");
            downloadUrl = intent.getStringExtra("download_url");
        }

        TextView versionText = findViewById(ResourceUtil.getId(self, "update_app_version"));
        TextView titleText = findViewById(ResourceUtil.getId(self, "update_title"));
        TextView contentText = findViewById(ResourceUtil.getId(self, "update_content"));
        if (!TextUtils.isEmpty(appVersion)) {
            versionText.setText("v" + appVersion);
        }
        if (!TextUtils.isEmpty(updateContent)) {
            contentText.setText(updateContent);
        }
        AppUpdateBean bean = AppUpdateCallManager.getInstance().getAppUpdateBean();
        if (bean != null && bean.getData() != null && !TextUtils.isEmpty(bean.getData().getTitle())
                && bean.getData().getTitle().length() <= 12) {
            titleText.setText(bean.getData().getTitle());
        }

        ((TextView) findViewById(ResourceUtil.getId(self, "right_now_update"))).setOnClickListener(new WeakUpdateClickListener(self));
        ((TextView) findViewById(ResourceUtil.getId(self, "nextTime"))).setOnClickListener(new RemindLaterClickListener(self));
        ((ImageView) findViewById(ResourceUtil.getId(self, "btn_close"))).setOnClickListener(new WeakCloseClickListener(self));
    }

    /** 稍后提醒: the game goes on now; the next update check offers the update again. */
    public static void handleRemindLater(WeakUpdateActivity activity) {
        LeLanLog.i("弱更新：用户选择稍后提醒 " + activity.appVersion);
        UpdateCheckTask.notifyUpdateUIClose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closed by X, by back or for the download screen: the login task queue goes on.
        UpdateCheckTask.notifyUpdateUIClose();
    }
}
