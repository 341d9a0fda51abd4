/*
 * Shows a message from the launching intent's pay_msg extra, followed by a fixed reminder to plan
 * play time, in the exercise_show view. A close listener that receives this activity is attached
 * to the help_imageview_ll layout. An empty message finishes the activity.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listeners.AdultPayHintCloseListener;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.log.LeLanLog;

public class AdultPayHint extends BaseActivity {
    public final AdultPayHint activity = this;
    public TextView exerciseShow;
    @Override
    public final void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        LeLanLog.i("ActivityLife NoGrowUpHint onCreate");
        View mMenuView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(ResourceUtil.getLayoutId(activity, "lelangf_activity_real_name_nogrowup_hint"), null);

        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1002) {
                Log.e("AdultPayHint", "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                Log.e("AdultPayHint", "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(mMenuView);
        Intent intent = getIntent();
        String content = intent.getStringExtra("pay_msg");
        exerciseShow = findViewById(ResourceUtil.getId(activity, "exercise_show"));
        LinearLayout backLayout = (LinearLayout) findViewById(ResourceUtil.getId(activity, "help_imageview_ll"));
        backLayout.setOnClickListener(new AdultPayHintCloseListener(this));
        // finish() does not return from onCreate, so the setText line below still runs before the
        // activity closes.
        if (TextUtils.isEmpty(content)) {
            finish();
        }
        // The result is the message, a Chinese full stop, then the fixed reminder; a message "A"
        // shows as "A。" followed by the reminder.
        exerciseShow.setText(content + "。" + "请合理安排游戏时间，劳逸结合");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * This callback takes no action here, unlike the registration screen, which hides icons and
     * clears field focus.
     */
    @Override
    public final void gettouchlistenersuccess(Boolean isSuccess) {
    }

    /**
     * The back press is ignored, so the close listener is the way to leave this screen.
     */
    @Override
    public final void onBackPressed() {
    }


}
