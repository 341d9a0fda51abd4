/*
 * Shows a blocking update prompt. onCreate sets orientation, inflates the layout and reads the
 * version, content and URL extras. It then fills the text views and hands button clicks to
 * StrongUpdateClickListener with the activity itself. The back key is disabled, so that button is
 * the only way forward.
 */
package com.taldalia.game.ui.activity.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.update.StrongUpdateClickListener;
import com.taldalia.game.ui.activity.BaseActivity;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.strongUpdate.AppUpdateCallManager;

/**
 * 强制更新 Activity
 */
public class StrongUpdateActivity extends BaseActivity {
    
    /**
     * Alias for this, used as the Context for resources and passed to the click listener so it can
     * read this activity's public fields.
     */
    public final StrongUpdateActivity self = this;
    
    public TextView versionText;
    public TextView contentText;
    public TextView titleText;
    public TextView updateButton;
    
    public String appVersion;
    public String updateContent;
    /**
     * Read from the Intent in onCreate; this class only stores it for code holding the activity,
     * such as the click listener.
     */
    public String downloadUrl;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        LayoutInflater inflater = (LayoutInflater) self.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int resId = ResourceUtil.getLayoutId(self, "lelangf_strong_update");
        final View mAnimateWindView = inflater.inflate(resId, null);
        
        // Android 8.0 不修改屏幕方向
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // Same rule as the download screen: API 26 is skipped, 1002 requests sensor landscape,
            // 1001 portrait, and other values keep the manifest orientation.
            if (LeLanConfig.screen_orientation == 1002) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        
        //设置内容视图
        setContentView(mAnimateWindView);

        // 获取 Intent 参数
        Intent intent = getIntent();
        // With a null Intent all three strings stay null and the layout's default texts remain.
        if (intent != null) {
            appVersion = intent.getStringExtra("app_version");
            updateContent = intent.getStringExtra("update_content");
            downloadUrl = intent.getStringExtra("download_url");
        }

        //加载布局文件
         LinearLayout cardLayout = findViewById(ResourceUtil.getId(self, "card_layout"));
         versionText = findViewById(ResourceUtil.getId(self, "update_app_version"));
         titleText = findViewById(ResourceUtil.getId(self, "update_title"));
         contentText = findViewById(ResourceUtil.getId(self, "update_content"));
         updateButton = findViewById(ResourceUtil.getId(self, "right_now_update"));

        // 显示数据
        if (!TextUtils.isEmpty(appVersion)) {
            // Prefixed with "v"; empty values keep the layout text.
            versionText.setText("v" + appVersion);
        }
        if (!TextUtils.isEmpty(updateContent)) {
            contentText.setText(updateContent);
        }
        // The title is replaced only when it is non-empty and at most 12 characters long.
        if (AppUpdateCallManager.getInstance().getAppUpdateBean().getData() != null&& !TextUtils.isEmpty(AppUpdateCallManager.getInstance().getAppUpdateBean().getData().getTitle())
                && AppUpdateCallManager.getInstance().getAppUpdateBean().getData().getTitle().length()<=12){
            titleText.setText(AppUpdateCallManager.getInstance().getAppUpdateBean().getData().getTitle());
        }

        // 设置按钮点击监听
        updateButton.setOnClickListener(new StrongUpdateClickListener(self));

    }

    /**
     * Left empty so the back key cannot leave the prompt.
     */
    @Override
    public final void onBackPressed() {
        //屏蔽返回
    }


}
