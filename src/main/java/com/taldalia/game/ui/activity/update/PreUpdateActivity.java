/*
 * Shows a pre-update prompt filled from intent extras and from the update bean held by
 * AppUpdateCallManager. When the bean's install_type is 1, the skip and close controls are hidden.
 * Button clicks go to listener objects that receive this activity. On Android 8.0 and later, every
 * onResume reads a pending-install record from the sy_preupdate_install preferences. If the record
 * is recent and package installs are allowed, the record is cleared and launchInstallProxy passes
 * the APK path to InstallProxyActivity.
 */
package com.taldalia.game.ui.activity.update;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.update.ErrorReporter;
import com.taldalia.game.update.PreUpdateInstallListener;
import com.taldalia.game.update.PreUpdateReportListener;
import com.taldalia.game.update.PreUpdateSkipListener;
import com.taldalia.game.ui.activity.BaseActivity;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.strongUpdate.AppUpdateCallManager;

/**
 * 预更新页面Activity
 * 弹窗提示用户是否升级
 */
public class PreUpdateActivity extends BaseActivity {

    public final PreUpdateActivity self = this;

    // 视图组件
    public ImageView closeButton;
    public TextView appVersionView;
    public TextView titleView;
    public TextView contentView;
    public TextView nextTimeButton;
    public TextView updateNowButton;

    // 数据
    public String appVersion;
    public String updateContent;
    public String downloadUrl;
    public boolean resumeFlag = false;
    /** 标记：是否已通过启动安装代理页拉起安装 */
    public boolean installLaunched = false;

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater)self.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(ResourceUtil.getLayoutId(self,"lelangf_pre_update"), null);

        // 非 Android 8.0 时依据全局配置设置屏幕方向
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // A config value of 1002 requests sensor landscape and 1001 requests portrait. Any
            // other value leaves the orientation unchanged, and so does running on API 26.
            int screenOrientation = LeLanConfig.screen_orientation;
            if(screenOrientation == 1002) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if(screenOrientation == 1001) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        setContentView(rootView);

        // 获取传入参数
        Intent intent = getIntent();
        // Missing extras leave these fields null, and the emptiness checks below then keep the
        // layout's default texts.
        if (intent != null) {
            appVersion = intent.getStringExtra("app_version");
            updateContent = intent.getStringExtra("update_content");
            downloadUrl = intent.getStringExtra("download_url");
        }

        // 初始化视图
        RelativeLayout cardLayout = (RelativeLayout) findViewById(ResourceUtil.getId(self,"card_layout"));
        appVersionView = (TextView) findViewById(ResourceUtil.getId(self,"update_app_version"));
        titleView = (TextView) findViewById(ResourceUtil.getId(self,"update_title"));
        contentView = (TextView) findViewById(ResourceUtil.getId(self,"update_content"));
        nextTimeButton = (TextView) findViewById(ResourceUtil.getId(self,"nextTime"));
        updateNowButton = (TextView) findViewById(ResourceUtil.getId(self,"right_now_update"));
        closeButton = (ImageView) findViewById(ResourceUtil.getId(self,"btn_close"));

        // Forced mode applies only when bean, data and config are all non-null. In forced mode
        // only update-now remains on screen, though back still finishes the page.
        if (AppUpdateCallManager.getInstance().getAppUpdateBean() != null && AppUpdateCallManager.getInstance().getAppUpdateBean().getData() != null && AppUpdateCallManager.getInstance().getAppUpdateBean().getData().getConfig() != null) {
            // 若开启强制更新
            if (AppUpdateCallManager.getInstance().getAppUpdateBean().getData().getInstall_type() == 1) {
                nextTimeButton.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
            }
        }

        // 设置数据
        if (!TextUtils.isEmpty(appVersion)) {
            // A version of 2.3.1 is shown as v2.3.1.
            appVersionView.setText("v" + appVersion);
        }

        if (!TextUtils.isEmpty(updateContent)) {
            contentView.setText(updateContent);
        }
        // The title replaces the layout text only if it is non-empty and at most 12 characters
        // long. A 13-character title is ignored.
        if (AppUpdateCallManager.getInstance().getAppUpdateBean() != null && AppUpdateCallManager.getInstance().getAppUpdateBean().getData() != null && !TextUtils.isEmpty(AppUpdateCallManager.getInstance().getAppUpdateBean().getData().getTitle()) && AppUpdateCallManager.getInstance().getAppUpdateBean().getData().getTitle().length()<=12) {
            // 有效更新标题
            titleView.setText(AppUpdateCallManager.getInstance().getAppUpdateBean().getData().getTitle());
        }
        // 使用OnClickListener类处理关闭按钮点击事件
        closeButton.setOnClickListener(new PreUpdateSkipListener(this));

        // 使用OnClickListener类处理稍后更新按钮点击事件
        nextTimeButton.setOnClickListener(new PreUpdateReportListener(this));

        // 使用OnClickListener类处理立即更新按钮点击事件
        updateNowButton.setOnClickListener(new PreUpdateInstallListener(this));
    }

    @Override
    public final void onBackPressed() {
        // Finishes directly without going through the skip or report listeners, even in forced
        // mode.
        finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
        boolean launchedNow = false;

        if (resumeFlag) {
            resumeFlag = false;
        }

        // Android 8.0 及以上：检查待安装标记（未授权时不拉起安装）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Stays null unless a non-expired record with a non-empty APK path is found. Any
            // exception while reading preferences also leaves it null.
            PendingInstall pi = null;
            try {
                SharedPreferences sp = getSharedPreferences("sy_preupdate_install", android.content.Context.MODE_PRIVATE);
                boolean pending = sp.getBoolean("pending", false);
                if (pending) {
                    long ts = sp.getLong("ts", 0L);
                    // A missing timestamp reads as 0 and never expires. A record saved 11 minutes
                    // ago gives 660000 ms, which exceeds 600000, so all five keys are removed. A
                    // record saved 9 minutes ago is kept and read.
                    if (ts > 0 && System.currentTimeMillis() - ts > 10 * 60 * 1000L) {
                        // 超过 10 分钟，清理 pending，避免下次误拉起
                        getSharedPreferences("sy_preupdate_install", android.content.Context.MODE_PRIVATE)
                                .edit().remove("pending").remove("apk_path").remove("download_url").remove("app_version").remove("ts").apply();
                    } else {
                        String apk = sp.getString("apk_path", null);
                        String du = sp.getString("download_url", null);
                        String ver = sp.getString("app_version", null);
                        // Only the APK path is required; the download URL and version may be null.
                        if (!TextUtils.isEmpty(apk)) {
                            pi = new PendingInstall(apk, du, ver);
                        }
                    }
                }
            } catch (Exception ignore) {}

            if (pi != null) {
                try {
                    // If permission has not been granted, the record is kept. A later resume,
                    // after the user grants the permission, can then still launch the install.
                    boolean canInstall = getPackageManager().canRequestPackageInstalls();
                    if (canInstall) {
                        // The record is cleared before launching, so a later resume will not start
                        // the same install again.
                        LeLanLog.i("预更新：未知来源安装已授权（pending命中），继续拉起安装");
                        // 清理 pending，进入安装流程
                        try { getSharedPreferences("sy_preupdate_install", Context.MODE_PRIVATE)
                                .edit()
                                .remove("pending").remove("apk_path").remove("download_url").remove("app_version").remove("ts")
                                .apply(); } catch (Exception ignore) {}
                        // 拉起安装代理页
                        launchInstallProxy(pi.apkPath, pi.downloadUrl, pi.appVersion);
                        launchedNow = true;
                    } else {
                        LeLanLog.i("预更新：未知来源安装未授权（pending命中），停留在预更新页");
                    }
                } catch (Exception e) {
                    // A failure is only logged, and the prompt stays open.
                    ErrorReporter.logError(e, new StringBuilder("预更新：检查未知来源授权异常: "));
                }
            }
        }

        // Any resume that finds the flag set by an earlier launch clears it and only logs. What
        // happens after returning from the install page is left to InstallProxyActivity.
        if (installLaunched && !launchedNow) {
            // 检测到安装被取消，InstallProxyActivity 会处理返回逻辑
            installLaunched = false;
            LeLanLog.i("预更新：检测到安装被取消，InstallProxyActivity 会处理返回逻辑");
        }
    }

    /**
     * 启动安装代理界面
     */
    public final void launchInstallProxy(String apkPath, String downloadUrl, String appVersion) {
        // The flag is set before the start call, so it is already true if the call succeeds. The
        // catch block resets it when the start throws.
        try {
            installLaunched = true;
            com.taldalia.game.ui.activity.update.InstallProxyActivity.startForPreUpdate(this, apkPath, downloadUrl, appVersion);
        } catch (Exception e) {
            ErrorReporter.logError(e, new StringBuilder("预更新：启动安装代理页失败: "));
            // 若拉起失败，重置状态
            installLaunched = false;
        }
    }

    /**
     * Immutable carrier for the three values read from the pending record in onResume. When it is
     * built there, only apkPath is guaranteed non-empty.
     */
    public static final class PendingInstall {
        public final String apkPath;
        public final String downloadUrl;
        public final String appVersion;
        public PendingInstall(String apkPath, String downloadUrl, String appVersion) {
            this.apkPath = apkPath;
            this.downloadUrl = downloadUrl;
            this.appVersion = appVersion;
        }
    }
}
