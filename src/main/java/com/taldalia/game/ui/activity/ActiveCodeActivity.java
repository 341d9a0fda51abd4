/*
 * Shows the activation-code screen. onCreate sets the soft-keyboard mode, applies the configured
 * orientation and sets the activation-code layout. It then gives the layout a fixed title and
 * attaches a back listener and a submit listener, both of which receive this activity. codeEdit
 * and confirmButton are public fields set just before the submit listener is attached.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listeners.ActiveCodeBackListener;
import com.taldalia.game.listeners.ActiveCodeSubmitListener;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.log.LeLanLog;

public class ActiveCodeActivity extends BaseActivity {

    public final ActiveCodeActivity activity = this;
    public TextView codeEdit;
    public TextView confirmButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife ActiveCodeActivity onCreate");
        // ADJUST_PAN shifts the window to keep the focused field visible instead of resizing the
        // layout when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        View mMenuView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(ResourceUtil.getLayoutId(activity, "lelangf_activity_account_login"), null);

        // Same rule as the other screens: nothing is requested on API 26, 1002 requests sensor
        // landscape and 1001 portrait.
        if (Build.VERSION.SDK_INT!=Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1002) {
                Log.e("ActiveCodeActivity", "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                Log.e("ActiveCodeActivity", "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(mMenuView);

        // This second call replaces the login layout set above, so every findViewById below
        // searches the activation-code layout.
        setContentView(((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(ResourceUtil.getLayoutId(activity, LayoutUtils.getInstance().transGoldLayoutName(activity, "lelangf_activity_activecode")), null));
        TextView aboveTitle = findViewById(ResourceUtil.getId(activity, "title"));
        // The fixed title text replaces whatever the layout's title view held.
        aboveTitle.setText("游戏通行证");//头部中间文字
        //点击顶部返回按钮
        LinearLayout backLayout = findViewById(ResourceUtil.getId(activity, "goback"));
        backLayout.setOnClickListener(new ActiveCodeBackListener(this));
        codeEdit = findViewById(ResourceUtil.getId(activity, "activecode_ed"));
        confirmButton = findViewById(ResourceUtil.getId(activity, "activecode_confirm"));

        confirmButton.setOnClickListener(new ActiveCodeSubmitListener(this));


    }

    /**
     * The back press is ignored, so the back listener on the goback layout is the way out of this
     * screen.
     */
    @Override
    public final void onBackPressed() {
    }
}
