/*
 * Shows a captcha dialog and asks for a code as soon as it opens. It chooses the black-gold or
 * standard layout, applies the configured orientation and binds the close, refresh and confirm
 * listeners. It then starts a background NumberVerifyTask whose only parameter is func, set from
 * the type extra. The task's result goes through NumberVerifyPostExecute to a
 * CaptchaResponseListener bound to this activity.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listeners.CaptchaResponseListener;
import com.taldalia.game.listeners.VerifyCodeCloseListener;
import com.taldalia.game.listeners.VerifyCodeConfirmClick;
import com.taldalia.game.listeners.VerifyCodeRequestClick;
import com.taldalia.game.task.NumberVerifyPostExecute;
import com.taldalia.game.task.NumberVerifyTask;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;

public class VerifyCodeActivity extends BaseActivity {

	/**
	 * Alias for this, used where a Context is needed.
	 */
	public final VerifyCodeActivity self = this;
	public static final int DEFAULT_VALUE = 0;
	public Button confirmButton;
	public ImageView codeImage;
	public LinearLayout changeLayout;
	public EditText codeInput;
	/**
	 * Taken from the type extra and may be null; it is passed through as the func request
	 * parameter.
	 */
	public String verifyType;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) self.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Both layouts are searched with the same ids below, so each layout must define every one
		// of them.
		View view = UserUtils.isBlackGoldUser(self)
				? inflater.inflate(ResourceUtil.getLayoutId(self, "lelangf_gold_activity_verify_code"), null)
				: inflater.inflate(ResourceUtil.getLayoutId(self, "lelangf_activity_verify_code"), null);

		//适配8.0
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
			//横竖屏设置
			int screen_orientation = LeLanConfig.screen_orientation;
			// 1002 gives sensor landscape and 1001 gives portrait; other values, and API 26,
			// request nothing.
			if (screen_orientation == 1002) {
				LeLanLog.e("onCreate: 横屏");
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}else if(screen_orientation == 1001){
				LeLanLog.e("onCreate: 竖屏");
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}

		setContentView(view);
		verifyType = getIntent().getStringExtra("type");
		TextView changeView = (TextView) findViewById(ResourceUtil.getId(self, "change_verify_code"));
		// setFlags replaces the paint's whole flag set with the underline flag alone.
		changeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		codeImage= (ImageView) findViewById(ResourceUtil.getId(self, "img_verify_code"));
		changeLayout=(LinearLayout)findViewById(ResourceUtil.getId(self,"change_ll"));
		RelativeLayout closeLayout = (RelativeLayout) findViewById(ResourceUtil.getId(self, "close_rl"));
		closeLayout.setOnClickListener(new VerifyCodeCloseListener(this));
		// Tapping the refresh area asks for a new captcha image through VerifyCodeRequestClick.
		changeLayout.setOnClickListener(new VerifyCodeRequestClick(this));
		confirmButton = (Button)findViewById(ResourceUtil.getId(self,"confirm"));
		codeInput = (EditText)findViewById(ResourceUtil.getId(self,"verify_code_input"));
		// Confirming hands the typed code to VerifyCodeConfirmClick, which reads it from
		// codeInput.
		confirmButton.setOnClickListener(new VerifyCodeConfirmClick(this));
		// The request carries a single entry, func set to verifyType, even when verifyType is
		// null.
		HashMap<String,String> param = new HashMap<String, String>();
		param.put("func", verifyType);
		CaptchaResponseListener responseListener = new CaptchaResponseListener(this);
		// A new task starts on every onCreate, so a recreated activity fetches a fresh captcha.
		// The empty Void array passes no arguments to the task.
		LeLanAsyncTask.newBuilder().setDoInBackground(new NumberVerifyTask(param)).setPostExecute(new NumberVerifyPostExecute(responseListener)).start(new Void[0]);
	}

}
