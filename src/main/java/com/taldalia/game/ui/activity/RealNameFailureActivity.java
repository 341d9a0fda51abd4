/*
 * Shows how many verification attempts remain after a failed real-name attempt, using the
 * remain_time extra, which defaults to 0 when absent. The page applies the same orientation rule
 * as the entry screen and hands the contact-service and back actions to listener objects built
 * with this activity.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listeners.RealNameFailureClickListener;
import com.taldalia.game.listeners.RealNameFailureBackClickListener;
import com.taldalia.game.utils.ResourceUtil;

public class RealNameFailureActivity extends BaseActivity {

    /**
     * Lets the listener objects created below receive this activity.
     */
    public final RealNameFailureActivity activity = this;
    public TextView remainTimeView;
    public RelativeLayout backLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResourceUtil.getLayoutId(activity,"lelangf_real_name_failure"),null);
        if (Build.VERSION.SDK_INT!=Build.VERSION_CODES.O) {
            // 横屏
            if (LeLanConfig.screen_orientation == 1002) {
                Log.e("RealNameFailureActivity", "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            // 竖屏
            else if (LeLanConfig.screen_orientation == 1001) {
                Log.e("RealNameFailureActivity", "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(view);
        // Set by the caller from the surplus count; a missing extra shows 0.
        int remainTime = getIntent().getIntExtra("remain_time",0);
        backLayout = (RelativeLayout) findViewById(ResourceUtil.getId(activity, "goback"));
        remainTimeView = (TextView) findViewById(ResourceUtil.getId(activity,"show_remain_time"));
        // The four-character prefix puts the count at index 4, so the span covers exactly one
        // character: for 3 the text reads "（还剩余3次认证机会）" and "3" is red, while for 12 only the "1"
        // is colored.
        SpannableString ss = new SpannableString("（还剩余" + remainTime + "次认证机会）");
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6363")),4,5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        remainTimeView.setText(ss);
        TextView connectService = (TextView)findViewById(ResourceUtil.getId(activity,"connect_service"));
        connectService.setOnClickListener(new RealNameFailureClickListener(activity));
        backLayout.setOnClickListener(new RealNameFailureBackClickListener(activity));
    }

}
