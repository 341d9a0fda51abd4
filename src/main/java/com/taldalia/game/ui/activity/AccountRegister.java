/*
 * Runs the quick-registration screen. onCreate fills the account and password fields with a
 * generated name and password, and sets the visibility of the logo, title and help icon from the
 * SDK init info. It hands each view to a listener class that receives this activity. onResume
 * restores the agreement checkbox from SharedPreferences and keeps agreeProtocol, the checkbox and
 * the stored agree_protocol value in step. Registration results arrive in registerListener:
 * success logs the new account straight in, codes 2604 and 2605 fetch a verification code and
 * resend the registration, and any other code shows the server message. isClickAllowed throttles
 * repeated actions to one per five seconds.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.RegisterInfo;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.customview.KeyboardLayout;
import com.taldalia.game.listeners.AccountAgreementListener;
import com.taldalia.game.listeners.AccountImageClickListener;
import com.taldalia.game.listeners.AccountPasswordToggleListener;
import com.taldalia.game.listeners.AccountRegisterClick;
import com.taldalia.game.listeners.AccountRegisterPasswordFocusListener;
import com.taldalia.game.listeners.AccountRegisterPrivacyClick;
import com.taldalia.game.listeners.AccountRegisterTextWatcher;
import com.taldalia.game.listeners.AccountRegisterUsernameFocusListener;
import com.taldalia.game.listeners.HelpLayoutClickListener;
import com.taldalia.game.listeners.KeyboardStateLogger;
import com.taldalia.game.listeners.PasswordImageClickListener;
import com.taldalia.game.listeners.AccountRegisterPasswordTextWatcher;
import com.taldalia.game.listeners.RefreshClickListener;
import com.taldalia.game.listeners.AccountRegisterHelpClickListener;
import com.taldalia.game.listener.Registerlistener;
import com.taldalia.game.task.RegisterCallback;
import com.taldalia.game.task.RegisterTask;
import com.taldalia.game.task.SdkApiTasks;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.StringUtils;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UploadEventUtils;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.VerifyCodeUtils;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;
import java.util.Map;

//快速注册
public class AccountRegister extends BaseActivity {
    public final AccountRegister activity = this;

    public CheckBox privacyCheckBox;
    public ImageView lookPswImage;
    public EditText accountEdit;//账户输入框
    public EditText passwordEdit;//密码输入框
    public TextView registerButton;//注册按钮
    public Boolean protocolDefault;
    public Boolean agreeProtocol;

    public String userName;
    public String password;
    /**
     * These are kept after onCreate so the retry path can tell whether the user submitted the
     * generated credentials unchanged.
     */
    public String randomUserName;
    public String randomPassword;

    public TextView userAgreementText;
    public TextView privacyText;
    public LinearLayout agreementLayout;
    /**
     * Raw protocol state from the init info. onResume shows the agreement row for display, hides
     * it for hidden, and shows it with a toast when the state is empty.
     */
    public String agreementState;

    public ImageView accountImage;
    public ImageView passwordImage;
    public ImageView logoImage;
    public TextView titleText;
    public LinearLayout helpLayout;
    public RelativeLayout refreshLayout;
    public KeyboardLayout keyboardLayout;
    public RelativeLayout lookPswLayout;
    public ImageView helpIcon;


    {
        // Both flags start true; onResume then replaces agreeProtocol with the stored preference.
        agreeProtocol = protocolDefault = true;
    }


    /**
     * ****************************** SDK注册回调接口 ************************************************************************************
     */
    public final Registerlistener registerListener = new Registerlistener() {

        // Every registration from this screen reports here, including the retry issued below, so a
        // retried response re-enters this same method.
        @Override
        public void onRegistersuccess(RegisterInfo info) {
            int code = info.getCode();
            String msg = info.getMessage();

            // A captcha in the response is stored in the init info before the code is checked, so
            // it is kept even when registration failed.
            if (info.getData() != null && !TextUtils.isEmpty(info.getData().getCaptcha())) {
                LeLanSDK.getInstance().getLeLanInitInfo().setLelanCaptcha(info.getData().getCaptcha());
            }

            if (code == 0) {
                //code=0代表注册成功，注册成功后自动执行游戏登录操作流程
                UploadEventUtils.getInstance().uploadEvent(activity, "sdkRegisterSucc");
                // Login uses the userName and password fields, not the edit boxes, so those fields
                // must hold the submitted credentials before registration starts.
                String name=userName;
                String pwd = password;
                Map<String, String> mapLoginParams = new HashMap<>();
                mapLoginParams.put("name", name);
                mapLoginParams.put("password", pwd);
                // Each channel id comes from LeLanConfig when it is nonzero and otherwise from the
                // JSON read by Util. For example, ad_channel_id 0 falls back to the JSON value,
                // while 37 is sent as the string "37".
                Integer cId = LeLanConfig.ad_channel_id != 0 ? Integer.valueOf(LeLanConfig.ad_channel_id) : Util.getADChannelIDFromJSON(activity);
                mapLoginParams.put("ad_channel_id", cId + "");
                Object channel_id = LeLanConfig.channel_id != 0 ? (Object) Integer.valueOf(LeLanConfig.channel_id) : (Object) Util.getChannelIdFromJSON(activity);
                mapLoginParams.put("channel_id", channel_id + "");
                SdkApiTasks.login(0, activity, LoginUtils.getInstance().loginToListen(activity, null, true, false), mapLoginParams);
            } else if(code==2604||code==2605) {//需要先获取验证码再注册
                // For codes 2604 and 2605, registration is repeated only when VerifyCodeUtils
                // calls onSuccess with its parameters.
                VerifyCodeUtils.getInstance().getCode(activity, "reg",new VerifyCodeUtils.VerifyCodeListener() {
                    @Override
                    public void onSuccess(Map<String, String> mapCodeParams) {
                        String name=userName;
                        String pwd=password;
                        Map<String, String> mapLoginParams = new HashMap<>();
                        mapLoginParams.put("name", name);
                        mapLoginParams.put("password", pwd);
                        // Unlike the success path, the retry also sends device_token, using an
                        // empty string when game_token is empty.
                        mapLoginParams.put("device_token", TextUtils.isEmpty(LeLanConfig.game_token) ? "" : LeLanConfig.game_token);
                        Integer cId = LeLanConfig.ad_channel_id != 0 ? Integer.valueOf(LeLanConfig.ad_channel_id) : Util.getADChannelIDFromJSON(activity);
                        mapLoginParams.put("ad_channel_id", cId + "");
                        Object channel_id = LeLanConfig.channel_id != 0 ? (Object) Integer.valueOf(LeLanConfig.channel_id) : (Object) Util.getChannelIdFromJSON(activity);
                        mapLoginParams.put("channel_id", channel_id + "");
                        // user_type is 1 only when both fields still equal the generated values.
                        // Editing either one, for example keeping the random name but typing a new
                        // password, sends 4.
                        if(randomUserName.equals(userName)&&randomPassword.equals(password)){
                            mapLoginParams.put("user_type","1");
                            LeLanLog.e("onClick  一键注册");
                        }else{
                            LeLanLog.e("onClick  手动注册");
                            mapLoginParams.put("user_type","4");
                        }
                        // The verification parameters are merged last, so any key they share with
                        // the entries above replaces that entry.
                        mapLoginParams.putAll(mapCodeParams);
                        // The retry wraps this same registerListener in RegisterCallback, so a
                        // response with 2604 or 2605 again asks for another code.
                        LeLanAsyncTask.newBuilder()
                                .setDoInBackground(new RegisterTask(mapLoginParams))
                                .setPostExecute(new RegisterCallback(AccountRegister.this.registerListener))
                                .start();
                    }
                });
            }else{
                // Any other code only shows the server message; the fields keep their contents.
                ToastUtil.showInfo(activity,msg);
            }
        }


        @Override
        public void onRegisterFailed() {

        }
    };
    /**
     * This starts at 0, so the first check after launch always passes.
     */
    public long lastClickTime = 0L;

    //距上次允许的点击不足5秒时返回false
    public static boolean isClickAllowed(AccountRegister register) {
        boolean allowed;
        // Example: with lastClickTime 10000, a call at 13000 gives 3000, which is below 5000, so
        // false is returned and lastClickTime stays 10000. A call at 15000 passes and moves it to
        // 15000. Denied calls never restart the window.
        if (System.currentTimeMillis() - register.lastClickTime >= 5000L) {
            register.lastClickTime = System.currentTimeMillis();
            allowed = true;
        } else {
            allowed = false;
        }
        return allowed;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife AccountRegister onCreate");
        //获取到所需的资源布局
        View menuView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(ResourceUtil.getLayoutId(activity, LayoutUtils.getInstance().transGoldLayoutName(activity, "lelangf_activity_account_register")), null);
        // Same orientation rule as the other screens: nothing is requested on API 26, 1002
        // requests landscape and 1001 portrait.
        if (Build.VERSION.SDK_INT!=Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1002) {
                Log.e("AccountRegister", "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                Log.e("AccountRegister", "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        setContentView(menuView);
        // The page-view event is uploaded once per creation, before any views are bound.
        UploadEventUtils.getInstance().uploadEvent(activity,"quickRegisterPageShow");
        accountImage = findViewById(ResourceUtil.getId(activity, "register_account_image"));

        passwordImage = findViewById(ResourceUtil.getId(activity, "register_psw_image"));
        TextView existingAccountText = (TextView) findViewById(ResourceUtil.getId(activity, "existing_account_text"));
        privacyCheckBox = (CheckBox) findViewById(ResourceUtil.getId(activity, "privacy_checkbox"));
        accountEdit = (EditText) findViewById(ResourceUtil.getId(activity, "register_account"));
        passwordEdit = (EditText) findViewById(ResourceUtil.getId(activity, "register_psw"));
        registerButton = (TextView) findViewById(ResourceUtil.getId(activity, "promptly_registerbtn"));
        TextView bottomDashTextView = (TextView) findViewById(ResourceUtil.getId(activity, "account_register_byphone"));
        userAgreementText = (TextView) findViewById(ResourceUtil.getId(activity, "account_useragreement"));
        privacyText = (TextView) findViewById(ResourceUtil.getId(activity, "sms_priveagreement_text"));
        // Adds the underline flag to the existing paint flags of both agreement links, keeping
        // their other flags.
        privacyText.setPaintFlags(privacyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        userAgreementText.setPaintFlags(userAgreementText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        agreementLayout = findViewById(ResourceUtil.getId(activity, "agreement_ll"));
        agreementState = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanUserProtocol();//隐私政策和用户协议状态
        String authName = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
        LeLanSDK.getInstance().getLeLanInitInfo().getLeLanBindPhone();


        //密码输入框后面的“隐藏小标志”
        lookPswImage = findViewById(ResourceUtil.getId(activity, "register_lookpsw_image"));
        lookPswLayout = findViewById(ResourceUtil.getId(activity, "register_lookpsw_image_layout"));
        keyboardLayout = findViewById(ResourceUtil.getId(activity, "register_account_kl"));
        titleText = findViewById(ResourceUtil.getId(activity, "title"));
        //游戏logo
        logoImage = findViewById(ResourceUtil.getId(activity, "image"));
        //游戏logo展示状态
        if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanLogo())) {
            // With the logo shown, the title becomes INVISIBLE rather than GONE, so it still takes
            // its space. Otherwise the logo keeps its space and the title shows the quick-game
            // string.
            logoImage.setVisibility(View.VISIBLE);
            //logo和标题显示与否
            titleText.setVisibility(View.INVISIBLE);
        } else {
            logoImage.setVisibility(View.INVISIBLE);
            //logo和标题显示与否
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(ResourceUtil.getStringId(activity, "lelangf_quick_game"));
        }
        helpLayout = (LinearLayout) findViewById(ResourceUtil.getId(activity, "help_imageview_ll"));
        helpLayout.setVisibility(View.VISIBLE);
        LinearLayout backLayout = findViewById(ResourceUtil.getId(activity, "goback"));
        refreshLayout = findViewById(ResourceUtil.getId(activity, "refre_layout"));
        RelativeLayout bottomLayout = findViewById(ResourceUtil.getId(activity, "bottom_layout"));
        helpIcon = findViewById(ResourceUtil.getId(activity, "gobackIv"));
        // The help icon is visible only when the init info reports display, and black-gold users
        // get the gold drawable. Its click listener is attached in either case.
        if("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanHelp())){
            helpIcon.setVisibility(View.VISIBLE);
            if(UserUtils.isBlackGoldUser(activity)) {
                helpIcon.setBackgroundResource(ResourceUtil.getDrawableId(activity, "lelangf_gold_help_icon"));
            }else{
                helpIcon.setBackgroundResource(ResourceUtil.getDrawableId(activity, "lelangf_help_icon"));
            }

        }else{
            helpIcon.setVisibility(View.GONE);
        }

        helpIcon.setOnClickListener(new AccountRegisterHelpClickListener());
        helpLayout.setOnClickListener(new HelpLayoutClickListener(this));

        keyboardLayout.setKeyboardListener(new KeyboardStateLogger());
        // Generated once per creation; the same values stay in randomUserName and randomPassword
        // for the user_type comparison in the retry path.
        randomUserName = StringUtils.getRandomUserName();//随机用户名
        randomPassword = StringUtils.getNumRandom(6);//6位随机密码
        accountEdit.setText(randomUserName);//账户显示默认账户名
        if (!TextUtils.isEmpty(randomUserName)) {
            // Places the cursor after the generated name so that typing appends to it.
            accountEdit.setSelection(randomUserName.length());
        }
        passwordEdit.setText(randomPassword);
        // HideReturnsTransformationMethod shows the password as plain text.
        passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        // Focus is cleared so the screen opens without the account field active.
        if (accountEdit.hasFocus()) {
            accountEdit.clearFocus();
        }
        LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName();

        // This listener and those below receive this activity itself rather than single views.
        refreshLayout.setOnClickListener(new RefreshClickListener(this));

        //用户名输入框的焦点切换监听（选中、未选中）
        accountEdit.setOnFocusChangeListener(new AccountRegisterUsernameFocusListener(this));

        accountEdit.addTextChangedListener(new AccountRegisterTextWatcher(this));

        //密码输入框的焦点切换监听（选中、未选中）
        passwordEdit.setOnFocusChangeListener(new AccountRegisterPasswordFocusListener(this));

        passwordEdit.addTextChangedListener(new AccountRegisterPasswordTextWatcher(this));

        //用户名和密码输入框后面小图标的切换监听
        accountImage.setOnClickListener(new AccountImageClickListener(this));

        passwordImage.setOnClickListener(new PasswordImageClickListener(this));

        //小眼睛
        lookPswLayout.setOnClickListener(new AccountPasswordToggleListener(this));
        //用户注册协议
        userAgreementText.setOnClickListener(new AccountAgreementListener(this));

        privacyText.setOnClickListener(new AccountRegisterPrivacyClick(this));

        Map<String, String> params = new HashMap<>();

        //立即注册按钮
        registerButton.setOnClickListener(new AccountRegisterClick(this));
        //手机注册
        bottomDashTextView.setOnClickListener(v -> StartActivityUtil.activityJumpAndFinish(activity, PhoneRegister.class));
    }

    @Override
    public final void onPause() {
        super.onPause();
        LeLanLog.d("ActivityLife AccountRegister onPause activityActive=" + activityNumbers);
        // activityActive and activityNumbers are inherited from BaseActivity. The screen finishes
        // itself on pause when activityActive is false and activityNumbers is not 1.
        if (!activityActive && activityNumbers != 1) {
            LeLanLog.d("ActivityLife AccountRegister onPause activityActive=" + activityActive);
            finish();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            // States other than display and hidden leave the agreement row as the layout set it.
            if (!TextUtils.isEmpty(agreementState)) {
                //是否展示隐私政策和用户协议
                if ("display".equals(agreementState)) {
                    agreementLayout.setVisibility(View.VISIBLE);
                } else if ("hidden".equals(agreementState)) {
                    agreementLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                agreementLayout.setVisibility(View.VISIBLE);
                ToastUtil.showInfo(activity, LanguageUtil.showString(activity, "lelangf_server_exception_over"));
            }
            try {
                // The stored value defaults to false. If reading or casting it throws, the box is
                // unchecked and false is written back.
                agreeProtocol = (Boolean) SharedPreferencesUtils.getParam(activity, "agree_protocol", false);
                privacyCheckBox.setChecked(agreeProtocol);
            } catch (Exception e) {
                privacyCheckBox.setChecked(false);
                SharedPreferencesUtils.setParam(activity, "agree_protocol", false);
            }
            //同意协议勾选框切换监听
            privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Every change, whether tapped directly or set by the two toggles below,
                    // updates agreeProtocol and stores it; only checking the box uploads the
                    // event.
                    if (isChecked) {
                        UploadEventUtils.getInstance().uploadEvent(activity, "phoneLoginCheck");
                        agreeProtocol = true;
                        SharedPreferencesUtils.setParam(activity, "agree_protocol", true);
                    } else {
                        agreeProtocol = false;
                        SharedPreferencesUtils.setParam(activity, "agree_protocol", false);
                    }
                }
            });
            // Tapping the label or the surrounding layout flips agreeProtocol and then sets the
            // checkbox; the checkbox's listener writes the same value back and stores it.
            TextView tv_check = findViewById(ResourceUtil.getId(this, "privacy_checkbox_text"));
            tv_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (agreeProtocol) {
                        agreeProtocol = false;
                    } else {
                        agreeProtocol = true;
                    }
                    privacyCheckBox.setChecked(agreeProtocol);
                }
            });
            RelativeLayout rl_click_check = findViewById(ResourceUtil.getId(this, "rl_click_check"));
            rl_click_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (agreeProtocol) {
                        agreeProtocol = false;
                    } else {
                        agreeProtocol = true;
                    }
                    privacyCheckBox.setChecked(agreeProtocol);
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public final void gettouchlistenersuccess(Boolean isSuccess) {
        // Hides both trailing icons and removes focus from both fields together.
        accountImage.setVisibility(View.GONE);
        accountEdit.clearFocus();
        passwordImage.setVisibility(View.GONE);
        passwordEdit.clearFocus();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result goes to both VerifyCodeUtils and LoginUtils with the same arguments, because
        // either may have started the request.
        VerifyCodeUtils.getInstance().onActivityResult(requestCode, resultCode, data);
        LoginUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The back press is ignored, so this screen closes only through its own controls or the
     * onPause rule above.
     */
    @Override
    public final void onBackPressed() {
    }
}
