/*
 * Runs the password-reset screen. It inflates the reset layout and wires each input and button to
 * a listener object, each built with this activity and working through its public fields. The
 * views, the countdown values and phoneNumber are therefore state shared between this class and
 * those objects. smsCodeListener handles send-code replies: it starts the countdown, routes
 * through a verification step and resends, or shows the server message. resetPwdListener handles
 * reset replies, and on success logs straight in with the password the server returned.
 */
package com.taldalia.game.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.common.ParamBuilder;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.ResetPwdInfo;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.customview.KeyboardLayout;
import com.taldalia.game.listeners.CodeCountdownTask;
import com.taldalia.game.listeners.ForgetAccountFocus;
import com.taldalia.game.listeners.ForgetAccountTextWatcher;
import com.taldalia.game.listeners.ForgetClearClickListener;
import com.taldalia.game.listeners.ForgetClearPasswordClickListener;
import com.taldalia.game.listeners.ForgetClearPhoneClickListener;
import com.taldalia.game.listeners.ForgetFirstFieldWatcher;
import com.taldalia.game.listeners.ForgetFocusChangeListener;
import com.taldalia.game.listeners.ForgetFocusClearListener;
import com.taldalia.game.listeners.ForgetFocusListener;
import com.taldalia.game.listeners.ForgetPasswordFocusListener;
import com.taldalia.game.listeners.ForgetPhoneFocusListener;
import com.taldalia.game.listeners.ForgetHelpClickListener;
import com.taldalia.game.listeners.ForgetPasswordLookClickListener;
import com.taldalia.game.listeners.ForgetPhoneTextWatcher;
import com.taldalia.game.listeners.ForgetPwdSubmitClick;
import com.taldalia.game.listeners.ForgetSecondFieldWatcher;
import com.taldalia.game.listeners.ForgetSmsSendClickListener;
import com.taldalia.game.listeners.ForgetTextWatcher;
import com.taldalia.game.listeners.ForgetKeyboardStateLogger;
import com.taldalia.game.listeners.ServiceContactClick;
import com.taldalia.game.listeners.TextLengthHelper;
import com.taldalia.game.listener.ResetPwdListener;
import com.taldalia.game.listener.SmsCodelistener;
import com.taldalia.game.task.VerifyCodeTask;
import com.taldalia.game.task.SdkApiTasks;
import com.taldalia.game.task.SmsCodePostExecute;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.VerifyCodeUtils;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.sdkfunnel.TaldaLiaFunnelSDK;
import com.sy.base.tracking.TrackingEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码页面
 */
public class ForgetActivity extends BaseActivity{
    /**
     * Self-reference, so anonymous callbacks and the listener objects can be handed the activity
     * without writing ForgetActivity.this.
     */
    public final ForgetActivity activity=this;

    public TextView getSmsCodeButton;
    public ImageView passwordLookImage,deletePhoneImage,deleteCodeImage,deletePasswordImage;
    public ImageView gobackImage;
    public RelativeLayout passwordLookLayout;
    public LinearLayout helpLayout,backLayout;
    public KeyboardLayout keyboardLayout;
    public TextView titleView;
    /**
     * Countdown start value; smsCodeListener sets it back to 62 on each successful send, and sets
     * smsCountingDown back to true at the same time.
     */
    public int countdownSeconds = 62;
    public boolean smsCountingDown = true;
    /**
     * Boxed Boolean starting at false; nothing in this class reads or changes it, so any toggling
     * lives in code that receives this activity.
     */
    public Boolean passwordlook = false;

    public TextView resetButton;
    public EditText phoneEdit,smsCodeEdit, newPasswordEdit;
    /**
     * phoneNumber is never assigned in this class, yet the verification resend and the post-reset
     * login both read it, so other code holding this activity must set it before either runs.
     */
    public String phoneNumber, smsCode,newPassword;

    /**
     * Forwards every activity result to the VerifyCodeUtils singleton, so the result of the
     * verification step opened in smsCodeListener reaches it.
     */
    public @Override void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VerifyCodeUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife ForgetActivity onCreate");
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // The layout name is first passed through LayoutUtils.transGoldLayoutName, so the file
        // inflated is whatever name that call returns for lelangf_forget_dialog; all view ids
        // below are resolved by name at runtime through ResourceUtil.
        View v = inflater.inflate(ResourceUtil.getLayoutId(activity, LayoutUtils.getInstance().transGoldLayoutName(activity,"lelangf_forget_dialog")), null);

        // Orientation is forced only when the device is not on API 26. There, config 1002 requests
        // sensor landscape and 1001 requests portrait; any other value keeps the default.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
            int screen = LeLanConfig.screen_orientation;
            if (screen == 1002){
                Log.e("ForgetActivity", "onCreate: 横屏");
                ForgetActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }else if (screen == 1001){
                Log.e("ForgetActivity", "onCreate: 竖屏");
                ForgetActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        this.setContentView(v);
        TrackingEvent.uiMethodSwitch("ForgetPwdPage", System.currentTimeMillis());
        getSmsCodeButton = (TextView) findViewById(ResourceUtil.getId(activity, "btn_getsmscode"));
        passwordLookImage = (ImageView) findViewById(ResourceUtil.getId(activity, "pswlook_image"));
        passwordLookLayout = (RelativeLayout) findViewById(ResourceUtil.getId(activity, "pswlook_image_layout"));
        phoneEdit = (EditText) findViewById(ResourceUtil.getId(activity, "phone_ed"));
        smsCodeEdit = (EditText) findViewById(ResourceUtil.getId(activity, "smscode_ed"));
        newPasswordEdit = (EditText) findViewById(ResourceUtil.getId(activity, "newpsw_ed"));
        resetButton = (TextView) findViewById(ResourceUtil.getId(activity, "account_password_findbtn"));
        helpLayout = (LinearLayout) findViewById(ResourceUtil.getId(activity, "help_imageview_ll"));
        helpLayout.setVisibility(View.VISIBLE);
        backLayout = (LinearLayout) findViewById(ResourceUtil.getId(activity, "goback"));
        keyboardLayout = (KeyboardLayout) findViewById(ResourceUtil.getId(activity, "smsphone_rl"));
        titleView = ((TextView) findViewById(ResourceUtil.getId(activity, "title")));
        titleView.setText(ResourceUtil.getStringId(activity,"lelangf_forget_password"));
        ImageView top_image = (ImageView) findViewById(ResourceUtil.getId(activity, "image"));
        top_image.setVisibility(View.INVISIBLE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(ResourceUtil.getStringId(activity,"lelangf_forget_password"));
        deletePhoneImage = (ImageView) findViewById(ResourceUtil.getId(activity, "delete_phone"));
        deleteCodeImage = (ImageView) findViewById(ResourceUtil.getId(activity, "delete_code"));
        deletePasswordImage = (ImageView) findViewById(ResourceUtil.getId(activity, "delete_psw"));
        gobackImage = (ImageView) findViewById(ResourceUtil.getId(activity, "gobackIv"));
        // The funnel call is wrapped so an exception from the funnel library cannot stop the rest
        // of the screen from being set up.
        try {
            //漏斗上报
            TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3500, "");
        }catch (Exception e){
            e.printStackTrace();
        }

        String ServiceInterface = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanHelp();
        // The help entry in backLayout is shown only when the init info's help value equals
        // "display", with the icon chosen by whether the user is a black-gold user; the click
        // listener on the next step is attached in both cases.
        if ("display".equals(ServiceInterface)){
            backLayout.setVisibility(View.VISIBLE);
            if (UserUtils.isBlackGoldUser(activity)) {
                gobackImage.setBackgroundResource(ResourceUtil.getDrawableId(activity,"lelangf_gold_help_icon"));
            }else {
                gobackImage.setBackgroundResource(ResourceUtil.getDrawableId(activity,"lelangf_help_icon"));
            }
        }else {
            backLayout.setVisibility(View.INVISIBLE);
        }
        backLayout.setOnClickListener(new ServiceContactClick());

        // If the phone field already holds text, the cursor is moved to its end.
        if (TextLengthHelper.getTextLength(phoneEdit) > 0) {
            phoneEdit.setSelection(phoneEdit.getText().toString().length());
        }
        // Android keeps one focus listener per view but any number of text watchers. The focus
        // listeners set in this block are replaced later in this method, while every text watcher
        // added stays active.
        phoneEdit.setOnFocusChangeListener(new ForgetPhoneFocusListener(this));
        phoneEdit.addTextChangedListener(new ForgetFirstFieldWatcher(this));
        //验证码
        smsCodeEdit.setOnFocusChangeListener(new ForgetFocusChangeListener(this));
        smsCodeEdit.addTextChangedListener(new ForgetSecondFieldWatcher(this));
        //密码
        newPasswordEdit.setOnFocusChangeListener(new ForgetAccountFocus(this));
        newPasswordEdit.addTextChangedListener(new ForgetAccountTextWatcher(this));
        //清空按钮
        deletePhoneImage.setOnClickListener(new ForgetClearClickListener(this));
        deleteCodeImage.setOnClickListener(new ForgetClearPhoneClickListener(this));
        deletePasswordImage.setOnClickListener(new ForgetClearPasswordClickListener(this));
        newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        keyboardLayout.setKeyboardListener(new ForgetKeyboardStateLogger());
        if (Boolean.valueOf(LeLanSDK.getInstance().getLeLanInitInfo().isResult())) {
            LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
        }
        helpLayout.setOnClickListener(new ForgetHelpClickListener(this));
        passwordLookLayout.setOnClickListener(new ForgetPasswordLookClickListener(this));
        // These replace the earlier focus listeners: ForgetFocusListener on the phone field,
        // ForgetPasswordFocusListener on the password field and ForgetFocusClearListener on the code
        // field. The phone and password fields each end up with two text watchers, run in the
        // order added.
        phoneEdit.setOnFocusChangeListener(new ForgetFocusListener(this));
        phoneEdit.addTextChangedListener(new ForgetTextWatcher(this));
        newPasswordEdit.setOnFocusChangeListener(new ForgetPasswordFocusListener(this));
        newPasswordEdit.addTextChangedListener(new ForgetPhoneTextWatcher(this));
        smsCodeEdit.setOnFocusChangeListener(new ForgetFocusClearListener(this));
        getSmsCodeButton.setOnClickListener(new ForgetSmsSendClickListener(this));
        resetButton.setOnClickListener(new ForgetPwdSubmitClick(this));
    }

    /**
     * Override of the BaseActivity hook; it drops focus from the phone and password fields only,
     * leaving the code field as it is.
     */
    @Override public void gettouchlistenersuccess(Boolean result) {
        newPasswordEdit.clearFocus();
        phoneEdit.clearFocus();
    }

    /**
     * Reply handler for a send-code request, also reused as the callback of the resend after
     * verification, so a second 2604 or 2605 reply leads into verification again.
     */
    public final SmsCodelistener smsCodeListener = new SmsCodelistener() {
        @Override public void ongetsmscodesuccess(Allbackinfo res) {
            int code = res.getCode();
            String msg = res.getMessage();
            // Code 0 reports success, sets smsCountingDown, resets countdownSeconds to 62 and
            // starts a new CodeCountdownTask thread on this activity; the send button is not
            // re-enabled on this path.
            if (code == 0) {
                TrackingEvent.uiSmsSendCallback(1, "", "ForgetPwdPage", System.currentTimeMillis());
                smsCountingDown = true;
                countdownSeconds = 62;
                new Thread(new CodeCountdownTask(activity)).start();
                ToastUtil.showInfo(activity, LanguageUtil.showString(activity,"lelangf_get_phone_code_success"));
            } else if (code == 2604 || code == 2605) {
                TrackingEvent.uiSmsSendCallback(0, msg, "ForgetPwdPage", System.currentTimeMillis());
                getSmsCodeButton.setEnabled(true);
                VerifyCodeUtils.getInstance().getCode(activity,"sms",new VerifyCodeUtils.VerifyCodeListener() {
                    @Override public void onSuccess(Map<String, String> paramsMap) {
                        paramsMap.put("sms_type", LeLanConfig.getsms_type(1));
                        paramsMap.put("phone_number", phoneNumber);
                        getSmsCodeButton.setEnabled(false);
                        LeLanAsyncTask.newBuilder().setDoInBackground(new VerifyCodeTask(paramsMap))
                                .setPostExecute(new SmsCodePostExecute(smsCodeListener)).start(new Void[0]);
                    }
                });
            } else {
                // Any other non-zero code re-enables the button and shows the server message as
                // is.
                TrackingEvent.uiSmsSendCallback(0, msg, "ForgetPwdPage", System.currentTimeMillis());
                getSmsCodeButton.setEnabled(true);
                ToastUtil.showInfo(activity,msg);
            }
        }

        // Request failure: only tracking and a generic network-error toast; the send button's
        // enabled state is not touched here.
        @Override public void ongetsmscodeFailed(String errorCode) {
            TrackingEvent.uiSmsSendCallback(0, errorCode, "ForgetPwdPage", System.currentTimeMillis());
            ToastUtil.showInfo(activity, LanguageUtil.showString(activity, "lelangf_net_request_error"));
        }
    };


    /**
     * Reset reply handler; both the success and the error path make resetButton clickable again,
     * so the user can submit once more after any reply.
     */
    public final ResetPwdListener resetPwdListener = new ResetPwdListener() {
        @Override public void getresetpswsucceess(ResetPwdInfo res) {
            resetButton.setClickable(true);
            int code = res.getCode();
            String msg = res.getMessage();
            Log.e("ForgetActivity", "getresetpswsucceess: msg   >>   " + msg );
            // On code 0 the password taken from the reply's data, not the text in newPasswordEdit,
            // is used with phoneNumber as the login name, so the user is logged in right after the
            // reset.
            if (code == 0) {
                String pwd = res.getData().getPassword();
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", phoneNumber);
                params.put("password", pwd);
                StringBuilder builder = new StringBuilder();
                int ad_channel_id = LeLanConfig.ad_channel_id;
                // ad_channel_id comes from LeLanConfig, or from Util.getADChannelIDFromJSON when
                // the config value is 0, and is handed with params to ParamBuilder.appendAndPut.
                StringBuilder channelBuilder = ParamBuilder.appendAndPut(builder,
                        ad_channel_id == 0 ? Util.getADChannelIDFromJSON(activity) : Integer.valueOf(ad_channel_id),
                        "", params, "ad_channel_id");
                // channel_id is built by appending to the builder that appendAndPut returned, so
                // its value is that builder's text followed by the channel id. A config value of 0
                // uses Util.getChannelIdFromJSON; otherwise the config value is used, e.g. 7
                // appends "7".
                int i = LeLanConfig.channel_id;
                params.put("channel_id", channelBuilder.append(i == 0 ? (Object) Util.getChannelIdFromJSON(activity)
                        : (Object) Integer.valueOf(i)).append("").toString());
                // Login type 0 with a listener from LoginUtils.loginToListen, which is given this
                // activity and three fixed arguments.
                int type = 0;
                SdkApiTasks.login(type,
                        activity,
                        LoginUtils.getInstance().loginToListen(activity, null, false, false),
                        params);
            } else {
                // A non-zero reset code only shows the server message; all fields keep their
                // contents.
                ToastUtil.showInfo(activity,msg);
            }
        }

        // Error path re-enables the button without showing any message.
        @Override
        public void getreserpswerror() {
            resetButton.setClickable(true);
        }
    };

    // the back key is ignored on this page
    @Override
    public void onBackPressed() {

    }
}
