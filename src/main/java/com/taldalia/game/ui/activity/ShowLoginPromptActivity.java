/*
 * The welcome bar after a login: the account's icon and shown name at the top of the game for two
 * seconds (LoginPromptFinishTask closes it). It is not one of the login screens that a finished
 * login closes (not a BaseActivity), so it stays over the game.
 */
package com.taldalia.game.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.game.listeners.LoginPromptFinishTask;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ShowUtils;

public class ShowLoginPromptActivity extends Activity {

    public static final long SHOW_MS = 2000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "lelangf_activity_show_login_prompt"));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        ((TextView) findViewById(ResourceUtil.getId(this, "login_prompt_name"))).setText(getIntent().getStringExtra("loginUsernameText"));
        ((ImageView) findViewById(ResourceUtil.getId(this, "login_prompt_icon")))
                .setBackgroundResource(ShowUtils.getInstance().showImgId(this, getIntent().getStringExtra("mImgShowpath")));
        new Handler(Looper.getMainLooper()).postDelayed(new LoginPromptFinishTask(this), SHOW_MS);
    }
}
