/*
 * Shows a screen where the player enters an account, the old password and a new password, and
 * gives every field, clear icon, visibility toggle, link and the submit button its own listener
 * object built with this activity. The view and state fields are public, so those listeners can
 * reach them through the activity they receive. A password reset reply comes back through
 * resetPwdListener: code 0 starts a fresh login with userName and the password from the reply, and
 * any other code shows the reply message as a toast.
 */
package com.taldalia.game.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.common.ParamBuilder;
import com.taldalia.game.bean.ResetPwdInfo;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.customview.KeyboardLayout;
import com.taldalia.game.listener.ResetPwdListener;
import com.taldalia.game.listeners.BackClickListener;
import com.taldalia.game.listeners.ForgotPasswordClickListener;
import com.taldalia.game.listeners.ModifyPasswordKeyboardStateLogger;
import com.taldalia.game.listeners.ModifyPasswordClearListener;
import com.taldalia.game.listeners.ModifyPasswordNewClearListener;
import com.taldalia.game.listeners.ModifyPasswordConfirmFocusListener;
import com.taldalia.game.listeners.ModifyPasswordDialogClick;
import com.taldalia.game.listeners.ModifyPasswordFocusListener;
import com.taldalia.game.listeners.ModifyPasswordOldClearListener;
import com.taldalia.game.listeners.ModifyPasswordSubmitListener;
import com.taldalia.game.listeners.ModifyPasswordTextWatcher;
import com.taldalia.game.listeners.ModifyPasswordToggleClick;
import com.taldalia.game.listeners.ModifyPasswordVisibilityToggleListener;
import com.taldalia.game.listeners.NewPasswordTextWatcher;
import com.taldalia.game.listeners.OldPasswordFocusChangeListener;
import com.taldalia.game.listeners.OldPasswordTextWatcher;
import com.taldalia.game.task.SdkApiTasks;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;

public class ModifyPasswordActivity extends BaseActivity {
	/**
	 * Alias for this, so the inner callback and the listeners can be handed the activity as their
	 * Context and owner.
	 */
	public final ModifyPasswordActivity self = this;
	public TextView forgotPasswordView;
	public TextView serviceTextView;
	public RelativeLayout backLayout;

	public ImageView phoneDeleteImage;//账号的删除按钮
	public ImageView newPasswordDeleteImage;
	public ImageView oldPasswordDeleteImage;//旧密码的删除按钮
	public ImageView newPasswordToggleImage;//新密码可见与不可见的切换按钮
	public ImageView oldPasswordToggleImage;
	public EditText phoneEdit;//账号的编写框
	public EditText newPasswordEdit;//新密码编写框
	public EditText oldPasswordEdit;
	public Button submitButton;//提交
	/**
	 * The chained assignment sets isPasswordVisible to FALSE while initializing
	 * isOldPasswordVisible, and isPasswordVisible has no initializer of its own, so both flags
	 * start as FALSE.
	 */
	public Boolean isOldPasswordVisible = isPasswordVisible = Boolean.FALSE;
	public Boolean isPasswordVisible;
	public String newPassword;
	public String oldPassword;
	/**
	 * Used by the reset callback as the login name; no code in this class assigns it, so a null
	 * here is sent as the name.
	 */
	public String userName;

	/**
	 * Receives the password reset result; the error callback is empty, so a failed request leaves
	 * the screen unchanged.
	 */
	final class PasswordResetListener implements ResetPwdListener{

		@Override
		public final void getreserpswerror()
		{}
		@Override
		public final void getresetpswsucceess(ResetPwdInfo info)
		{
			int code = info.getCode();
			String message = info.getMessage();
			Log.e("ModifyPasswordActivity", "getresetpswsucceess: msg   >>   " + message);
			HashMap map;

			// Only code 0 counts as success; getData() is dereferenced here, so a success reply
			// must carry data.
			if(code == 0) {
				String password = info.getData().getPassword();
				map = new HashMap();
				map.put("name", userName);
				map.put("password", password);
				StringBuilder sbADChannelId = new StringBuilder();
				// A config ad_channel_id of 0 falls back to the JSON value, so 0 uses
				// Util.getADChannelIDFromJSON(self) while 12 is passed as 12.
				StringBuilder sbChannel = ParamBuilder.appendAndPut(sbADChannelId,
						LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(self) : Integer.valueOf(LeLanConfig.ad_channel_id),
						"", map, "ad_channel_id");
				// channel_id follows the same rule that 0 means use the JSON value; that value is
				// appended to the builder returned by appendAndPut, and the builder's whole text
				// becomes the map value.
				map.put("channel_id", sbChannel.append(LeLanConfig.channel_id == 0
						? (Object) Util.getChannelIdFromJSON(self)
						: (Object) Integer.valueOf(LeLanConfig.channel_id)).append("").toString());

				// Logs in again with the name, the new password and both channel ids, using the
				// listener that LoginUtils.loginToListen returns for this activity.
				SdkApiTasks.login(0, self, LoginUtils.getInstance().loginToListen(self, null, false, false), map);
			}
			else {
				// Any non-zero code shows the server message as a toast and stays on this screen.
				ToastUtil.showInfo(self, message);
			}
		}
	}
	public final PasswordResetListener resetPwdListener = new PasswordResetListener();

	/**
	 * Clears focus from all three fields and hides all three clear icons whenever it is called,
	 * ignoring isClicked.
	 */
	@Override
	public void gettouchlistenersuccess(Boolean isClicked) {
		newPasswordEdit.clearFocus();
		phoneEdit.clearFocus();
		oldPasswordEdit.clearFocus();
		newPasswordDeleteImage.setVisibility(View.GONE);
		oldPasswordDeleteImage.setVisibility(View.GONE);
		phoneDeleteImage.setVisibility(View.GONE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LeLanLog.i("ActivityLife ForgetActivity onCreate");

		// Layout resources are looked up by name at run time, so the layout must exist under
		// exactly this name.
		View inflate = ((LayoutInflater)self.getSystemService("layout_inflater")).inflate(ResourceUtil.getLayoutId(self, "lelangf_activity_modify_pwd"), null);
		// On API level 26 the orientation request is skipped; elsewhere config 1002 requests
		// sensor landscape (6), 1001 requests portrait (1), and any other value leaves the
		// orientation as declared.
		if (Build.VERSION.SDK_INT != 26) {
			int screenOrientation = LeLanConfig.screen_orientation;
			if (screenOrientation == 1002) {
				Log.e("ModifyPasswordActivity", "onCreate: 横屏");
				setRequestedOrientation(6);
			}
			else if (screenOrientation == 1001) {
				Log.e("ModifyPasswordActivity", "onCreate: 竖屏");
				setRequestedOrientation(1);
			}
		}
		setContentView(inflate);

		// Every id below is resolved by name; a missing one makes findViewById return null, and
		// the listener wiring at the end then throws a NullPointerException.
		forgotPasswordView = findViewById(ResourceUtil.getId(self, "lookfor_pwd"));
		serviceTextView = findViewById(ResourceUtil.getId(self, "call_service"));
		phoneDeleteImage = findViewById(ResourceUtil.getId(self, "delete_image"));
		phoneEdit = findViewById(ResourceUtil.getId(self, "phone_ed"));
		oldPasswordEdit = findViewById(ResourceUtil.getId(self, "oldpsw_ed"));
		newPasswordEdit = findViewById(ResourceUtil.getId(self, "newpsw_ed"));
		submitButton = findViewById(ResourceUtil.getId(self, "account_password_findbtn"));
		backLayout = findViewById(ResourceUtil.getId(self, "smsphone_goback"));
		newPasswordDeleteImage = findViewById(ResourceUtil.getId(self, "pswdelete_image"));
		oldPasswordDeleteImage = findViewById(ResourceUtil.getId(self, "oldpswdelete_image"));
		newPasswordToggleImage = findViewById(ResourceUtil.getId(self, "pswlook_image"));
		oldPasswordToggleImage = findViewById(ResourceUtil.getId(self, "old_pswlook_image"));

		final KeyboardLayout rootLayout = findViewById(ResourceUtil.getId(self, "smsphone_rl"));
		rootLayout.setKeyboardListener(new ModifyPasswordKeyboardStateLogger());
		if(LeLanSDK.getInstance().getLeLanInitInfo().isResult()){
			LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
		}
		// Listeners are attached last, once every view field is assigned, because each one is
		// handed the activity whose public view fields it can use.
		forgotPasswordView.setOnClickListener(new ForgotPasswordClickListener(self));
		backLayout.setOnClickListener(new BackClickListener(self));
		phoneEdit.setOnFocusChangeListener(new ModifyPasswordFocusListener(self));
		phoneEdit.addTextChangedListener(new ModifyPasswordTextWatcher(self));
		newPasswordEdit.setOnFocusChangeListener(new ModifyPasswordConfirmFocusListener(self));
		newPasswordEdit.addTextChangedListener(new NewPasswordTextWatcher(self));
		oldPasswordEdit.setOnFocusChangeListener(new OldPasswordFocusChangeListener(self));
		oldPasswordEdit.addTextChangedListener(new OldPasswordTextWatcher(self));
		phoneDeleteImage.setOnClickListener(new ModifyPasswordClearListener(self));
		newPasswordDeleteImage.setOnClickListener(new ModifyPasswordNewClearListener(self));
		oldPasswordDeleteImage.setOnClickListener(new ModifyPasswordOldClearListener(self));
		newPasswordToggleImage.setOnClickListener(new ModifyPasswordVisibilityToggleListener(self));
		oldPasswordToggleImage.setOnClickListener(new ModifyPasswordToggleClick(self));
		serviceTextView.setOnClickListener(new ModifyPasswordDialogClick(self));
		submitButton.setOnClickListener(new ModifyPasswordSubmitListener(self));
	}
}
