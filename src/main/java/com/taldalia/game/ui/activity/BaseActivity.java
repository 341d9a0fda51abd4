/*
 * Builds the common screen setup for the SDK's activities. Each subclass that calls super.onCreate
 * is added to ActivityUtil's list and gets an edge-to-edge fullscreen window. When MumuUtils
 * reports a large landscape screen, the density is recorded and passed to its adapter. onResume
 * and onPause flip activityActive, which isActivityActive reports, and onPause stores the class's
 * simple name in JsBridge.lastPageName. onDestroy removes the activity from the list and dismisses
 * the shared DialogUtils dialog, so subclasses must call through to these overrides.
 */
package com.taldalia.game.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.taldalia.game.api.JsBridge;
import com.taldalia.game.listener.TouchListener;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.DialogUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.edittextutil.EditttextUtil;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.specialhandle.MumuUtils;

public class BaseActivity extends Activity implements TouchListener {

    private static final String TAG = "LeLanSDK BaseActivity";
    /**
     * True from onResume until the next onPause; setActivityActive can overwrite it from outside
     * at any time.
     */
    protected boolean activityActive = false;

    /**
     * Per-instance counter, raised in onCreate and lowered in onDestroy; it only appears in the
     * lifecycle log lines.
     */
    protected int activityNumbers = 0;


    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the fade pair from the SDK's anim resources replaces the
        // default closing transition.
        overridePendingTransition(
                ResourceUtil.getAnimId(BaseActivity.this, "lelangf_fade_in"),
                ResourceUtil.getAnimId(BaseActivity.this, "lelangf_fade_out")
        );
    }

    /**
     * 获取Activity前后台状态
     */
    public boolean isActivityActive() {
        return activityActive;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityNumbers++;

        // Registers this activity as the TouchListener; its gettouchlistenersuccess callback does
        // nothing here.
        EditttextUtil.setTouchListener(this, this);
        ActivityUtil.getInstance().addActivity(this);
        int version = Build.VERSION.SDK_INT;
        // Transparent bars, with FLAG_TRANSLUCENT_STATUS cleared, let content drawn under the bars
        // show through instead of a tinted overlay.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Hides both status and navigation bars; with IMMERSIVE_STICKY, a swipe shows them briefly
        // and they hide again.
        int uiFlags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().getDecorView().setSystemUiVisibility(uiFlags);

        // requestWindowFeature must run before setContentView, so subclasses have to call
        // super.onCreate before they inflate their own layout.
        if (version >= 26) {
            //通过代码隐藏标题栏
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            // 隐藏状态栏（全屏模式）
            final Window window = getWindow();

            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            WindowManager.LayoutParams lp = window.getAttributes();
            // Cutout mode SHORT_EDGES only exists from API 28; it lets the window extend into a
            // display cutout.
            if (version >= 28) {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            window.setAttributes(lp);

            //布局延伸至全屏区域
            int flags = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            // OR-ing with the current visibility keeps the immersive flags set above while adding
            // LAYOUT_FULLSCREEN.
            window.getDecorView().setSystemUiVisibility(flags);
        }else{
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if(MumuUtils.isHorizontalBig6(this)) {
            // Only the first density seen is saved under "target_density"; later runs leave it
            // untouched, but the current density is still handed to the adapter each time, e.g.
            // 2.75 becomes "2.75".
            String target_density = (String) SharedPreferencesUtils.getParam(this, "target_density", "");

            if (TextUtils.isEmpty(target_density)) {

                SharedPreferencesUtils.setParam(this, "target_density", String.valueOf(getResources().getDisplayMetrics().density));

            }
            MumuUtils.handleActvitysAdapter(String.valueOf(getResources().getDisplayMetrics().density));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activityNumbers--;

        // Dismisses whatever dialog DialogUtils holds whenever any of these activities is
        // destroyed.
        DialogUtils.getInstance().dismissDialog();

        ActivityUtil.getInstance().removeActivity(this);

        // Logs the activities still registered after this one has been removed.
        if(ActivityUtil.getInstance().mActivityStack.size()>0){
            LeLanLog.e("打印所有destory："+ActivityUtil.getInstance().mActivityStack.toString());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        activityActive = false;
        LeLanLog.e(TAG, "ActivityLife onPause activityActive=false"+ "num=" + activityNumbers);
         JsBridge.lastPageName = getClass().getSimpleName();

    }

    @Override
    public void onResume() {
        super.onResume();
        activityActive = true;
        LeLanLog.e(TAG, "ActivityLife onResume activityActive=true" + "num=" + activityNumbers);
        // Re-sends the current density on every resume, not just on large landscape screens.
        MumuUtils.handleActvityOnResumeAdapter(this,String.valueOf(getResources().getDisplayMetrics().density));

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 设置Activity前后台状态
     */
    public void setActivityActive(boolean isActive) {
        activityActive = isActive;
    }

    @Override
    public void gettouchlistenersuccess(Boolean issuccess) {
    }
}
