/*
 * Keeps a minor out of the game by showing a notice that play is only allowed on Friday, Saturday,
 * Sunday and public holidays from 20:00 to 21:00, with that rule highlighted. The back key is
 * ignored, so the only ways out are the two exit listeners. The screen closes itself when the init
 * info's adult flag is "hidden" or when either nonage time bound is empty.
 */
package com.taldalia.game.ui.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listeners.AppExitClickListener;
import com.taldalia.game.listeners.NoGrowUpExitListener;
import com.taldalia.game.utils.DateUtil;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.log.LeLanLog;

public class NoGrowUpCanNotEnter extends BaseActivity {
	public final NoGrowUpCanNotEnter self = this;
	public LinearLayout helpLayout;
	public TextView hintTextView;

	@Override
	public void gettouchlistenersuccess(Boolean isClicked) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LeLanLog.i("ActivityLife NoGrowUpHint onCreate");

		// The name returned by LayoutUtils.transGoldLayoutName, not the base name, decides which
		// layout is inflated.
		View inflate = ((LayoutInflater)self.getSystemService("layout_inflater")).inflate(ResourceUtil.getLayoutId(self, LayoutUtils.getInstance().transGoldLayoutName(self, "lelangf_activity_real_name_nogrowup_hint")), null);
		if (Build.VERSION.SDK_INT != 26) {
			int screenOrientation = LeLanConfig.screen_orientation;
			if (screenOrientation == 1002) {
				Log.e("NoGrowUpCanNotEnter", "onCreate: 横屏");
				setRequestedOrientation(6);
			}
			else if (screenOrientation == 1001) {
				Log.e("NoGrowUpCanNotEnter", "onCreate: 竖屏");
				setRequestedOrientation(1);
			}
		}
		setContentView(inflate);
		// finish() does not return from onCreate, so the views below are still wired before the
		// activity closes.
		if("hidden".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanAdult())) {
			finish();
		}
		hintTextView = findViewById(ResourceUtil.getId(self, "exercise_show"));
		helpLayout = findViewById(ResourceUtil.getId(self, "help_imageview_ll"));
		TextView exitCofirmView = findViewById(ResourceUtil.getId(self, "exit_confirm"));
		exitCofirmView.setOnClickListener(new AppExitClickListener());
		helpLayout.setOnClickListener(new NoGrowUpExitListener(this));
		String mStartTime = LeLanSDK.getInstance().getLeLanInitInfo().getLelanNonage_time_st();
		String mEndTime = LeLanSDK.getInstance().getLeLanInitInfo().getLelanNonage_time_end();
		if (TextUtils.isEmpty(mStartTime) || TextUtils.isEmpty(mEndTime)) {
			finish();
		}
		DateUtil.getStringToDate(mStartTime, "yyyy-MM-dd HH:mm:ss");
		DateUtil.getStringToDate(mEndTime, "yyyy-MM-dd HH:mm:ss");
		int color = Color.parseColor("#f27048");
		String str = "亲爱的玩家，根据国家防沉迷通知的相关要求，您是未成年玩家，仅能在周五、周六、周日和法定节假日的20时至21时登录游戏，在上述时段之外无法进入游戏。\n\n请合理安排游戏时间，保障您的身心健康！";
		SpannableString spannableString = new SpannableString(str);
		// Characters 29 to 57 are coloured: counting from 0, index 29 is 仅 and index 58 is the
		// comma after 登录游戏, which the end bound excludes. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, and
		// any edit to the text means these offsets must be recounted.
		spannableString.setSpan(new ForegroundColorSpan(color), 29, 58, 33);
		hintTextView.setText(spannableString);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Empty override without a super call, so the back key does not close this screen.
	 */
	@Override
	public void onBackPressed() {
	}
}
