/*
 * Tells a minor that today's play time has passed a limit in minutes, taken from the SDK init
 * info, and that the game can't be played today, with the figure highlighted. The help area is
 * wired to an exit listener and the back key does nothing, so this screen offers no way back into
 * the game. It closes itself when the adult flag is "hidden" or the limit is 0.
 */
package com.taldalia.game.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listeners.AppExitClickListener;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.log.LeLanLog;

public class NoGrowUpHint extends BaseActivity {
	public final NoGrowUpHint self = this;
	public TextView hintTextView;

	@Override
	public void gettouchlistenersuccess(Boolean isClicked) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LeLanLog.i("ActivityLife NoGrowUpHint onCreate");

		View inflate = ((LayoutInflater)self.getSystemService("layout_inflater")).inflate(ResourceUtil.getLayoutId(self, "lelangf_activity_real_name_nogrowup_hint"), null);
		if (Build.VERSION.SDK_INT != 26) {
			int screenOrientation = LeLanConfig.screen_orientation;
			if (screenOrientation == 1002) {
				Log.e("NoGrowUpHint", "onCreate: 横屏");
				setRequestedOrientation(6);
			}
			else if (screenOrientation == 1001) {
				Log.e("NoGrowUpHint", "onCreate: 竖屏");
				setRequestedOrientation(1);
			}
		}
		setContentView(inflate);
		int duration = getIntent().getIntExtra("duration", 0);
		if ("hidden".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanAdult())) {
			finish();
		}
		hintTextView = findViewById(ResourceUtil.getId(self, "exercise_show"));
		LinearLayout helpLayout = findViewById(ResourceUtil.getId(self, "help_imageview_ll"));
		AppExitClickListener appExitClickListener = new AppExitClickListener();
		helpLayout.setOnClickListener(appExitClickListener);
		// The minutes shown come from the init info and replace the value read from the intent
		// extra.
		duration = LeLanSDK.getInstance().getLeLanInitInfo().getLelanNonageDuration();
		// finish() does not stop onCreate, so with a limit of 0 the text is still built before the
		// screen closes.
		if (duration == 0) {
			finish();
		}
		String str = "您今日累计游戏时间已超过" + duration + "分钟，根据健康游戏规则，您今日将无法体验游戏。请合理安排时间，劳逸结合。";
		SpannableString spannableString = new SpannableString(str);
		// For a duration of 120 the span runs from 12, the length of the prefix, to 3 + 14 = 17,
		// covering "120分钟".
		ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#f27048"));
		// highlights the minutes value together with the following "分钟"
		spannableString.setSpan(span, "您今日累计游戏时间已超过".length(), String.valueOf(duration).length() + 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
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
