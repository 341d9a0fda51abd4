/*
 * Shows an update prompt with release notes and a download button, using content and url read from
 * intent extras. It finishes at once if either extra is null or empty. The isForce extra hides the
 * "next time" option, and back presses are ignored, so a forced update leaves only the download
 * action.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listeners.UpdateDownloadClick;
import com.taldalia.game.listeners.UpdateRetryClick;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.log.LeLanLog;

public class UpdateActivity extends BaseActivity {
	/**
	 * Alias for this, used where a Context is needed.
	 */
	public final UpdateActivity self = this;

	public TextView nextTimeView;

	public String content;

	public String url;

	public boolean force;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LeLanLog.i("ActivityLife AccountRegister onCreate");

		LayoutInflater inflater = (LayoutInflater) self.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(ResourceUtil.getLayoutId(self,
				LayoutUtils.getInstance().transGoldLayoutName(self, "lelangf_dialog_update")), null);
        //适配8.0
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
            //横竖屏设置
            int screen_orientation = LeLanConfig.screen_orientation;
            // On every API level except 26, LeLanConfig.screen_orientation picks the orientation:
            // 1002 requests sensor landscape, 1001 requests portrait, and any other value leaves
            // it unchanged.
            if (screen_orientation == 1002) {
                Log.e("UpdateActivity", "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }else if(screen_orientation == 1001){
                Log.e("UpdateActivity", "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
		setContentView(view);
		// 接受传过来的值
		content = getIntent().getStringExtra("update_content");
		url = getIntent().getStringExtra("update_url");

		// TextUtils.isEmpty is true for both null and "". The return skips the view setup below,
		// which would otherwise show an empty prompt.
		if (TextUtils.isEmpty(content) || TextUtils.isEmpty(url)) {
			finish();
			return;
		}

		// Defaults to false, so the skip option shows unless the caller asks for a forced update.
		force = this.getIntent().getBooleanExtra("isForce", false);
		((TextView) findViewById(ResourceUtil.getId(self, "right_now_update")))
				.setOnClickListener(new UpdateDownloadClick(this));
		((TextView) findViewById(ResourceUtil.getId(self, "update_content"))).setText(content);
		nextTimeView = (TextView) findViewById(ResourceUtil.getId(self, "nextTime"));
		if (!force) {
			nextTimeView.setVisibility(View.VISIBLE);
		} else {
			nextTimeView.setVisibility(View.GONE);
		}

		// The listener is attached even when the view is GONE; a hidden view receives no clicks.
		nextTimeView.setOnClickListener(new UpdateRetryClick(this));

	}

	/**
	 * Back is ignored, so the user cannot dismiss the prompt past a forced update.
	 */
	@Override
	public final void onBackPressed() {

	}

}
