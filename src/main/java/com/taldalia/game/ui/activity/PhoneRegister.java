/*
 * Registers an account with a phone number, a password and an SMS code. onCreate inflates the
 * layout, applies the configured orientation, and reads the SDK init info. From that info it
 * decides whether the user agreement row is shown and which label the switch-mode link gets. It
 * then hands this activity to listener objects for each field, toggle, link and button. SMS code
 * results return through smsCodeListener, which starts a countdown thread, runs a verification
 * step and resends, or shows the server message. finish always adds a fade transition, and onPause
 * can close the screen depending on BaseActivity's activity tracking.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.task.VerifyCodeTask;
import com.taldalia.game.task.SmsCodePostExecute;
import com.taldalia.game.listeners.AgreementCheckClick;
import com.taldalia.game.listeners.AgreementToggleClickListener;
import com.taldalia.game.listeners.PasswordVisibilityListener;
import com.taldalia.game.listeners.PhoneClearClickListener;
import com.taldalia.game.listeners.PhoneRegisterClearClickListener;
import com.taldalia.game.listeners.PhoneRegisterClickListener;
import com.taldalia.game.listeners.PhoneRegisterCountdownRunnable;
import com.taldalia.game.listeners.PhoneRegisterFocusListener;
import com.taldalia.game.listeners.PhoneRegisterLoginClickListener;
import com.taldalia.game.listeners.PhoneRegisterNavClick;
import com.taldalia.game.listeners.PhoneRegisterSubmitListener;
import com.taldalia.game.listeners.PhoneRegisterTextWatcher;
import com.taldalia.game.listeners.UserAgreementClick;
import com.taldalia.game.listeners.PrivacyAgreementClick;
import com.taldalia.game.listeners.PhoneRegisterPhoneFocusListener;
import com.taldalia.game.listeners.PhoneRegisterPhoneTextWatcher;
import com.taldalia.game.listeners.PhoneRegisterPasswordFocusListener;
import com.taldalia.game.listener.SmsCodelistener;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.VerifyCodeUtils;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.Map;

public class PhoneRegister extends BaseActivity {
    /**
     * Lets the anonymous listener below reach the activity as context.
     */
    public final PhoneRegister context = this;

    public RelativeLayout loginLayout,smsLoginLayout;
    public EditText phoneEditText, passwordEditText, smsCodeEditText;
    public Button smsCodeButton,registerButton;
    public TextView toSmsLoginText,userAgreementText,privacyAgreementText;
    /**
     * userProtocol and accountRegisterMode are filled from init info in onCreate and decide the
     * agreement visibility and the link label. When init fails, accountRegisterMode stays null.
     */
    public String account,accountPassword,userProtocol,accountRegisterMode;
    public ImageView accountImage,passwordImage,userAgreementCheckImage,userAgreementImage,passwordToggleImage;
    public LinearLayout userAgreementLayout;
    /**
     * Starts as an empty string instead of null. It is put into the resend map as phone_number.
     */
    public String phoneNumber = "";
    public Boolean defaultFlag = true;
    public Boolean checkedFlag = true;

    /**
     * 短信验证码倒计时初始值
     */
    public int countdown=62;
    /**
     * countdown and isCounting are public, so PhoneRegisterCountdownRunnable, which receives this
     * activity, can reach them.
     */
    public boolean isCounting =true ;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //打印屏幕切换Activity日志
        LeLanLog.i("ActivityLife PhoneRegister onCreate");
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(ResourceUtil.getLayoutId(context,
                "lelangf_activity_phone_register"), null);
        //8.0（API 26）不设置横竖屏
        if (Build.VERSION.SDK_INT != 26) {
            // Configuration value 1002 requests sensor landscape and 1001 requests portrait. Other
            // values leave the orientation unchanged.
            int SCREEN_ORIENTATION = LeLanConfig.screen_orientation;
            if (SCREEN_ORIENTATION == 1002) {
                Log.e("PhoneRegister", "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (SCREEN_ORIENTATION == 1001) {
                Log.e("PhoneRegister", "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        setContentView(view);
        // Views are resolved by string name through ResourceUtil, so a renamed layout id gives
        // null here and fails when its listener is attached.
        phoneEditText = (EditText) findViewById(ResourceUtil.getId(context, "phone_register_ed"));
        passwordEditText = (EditText) findViewById(ResourceUtil.getId(context, "phone_register_psw_ed"));
        smsCodeEditText = (EditText) findViewById(ResourceUtil.getId(context, "phone_register_smscode_ed"));
        smsCodeButton = (Button) findViewById(ResourceUtil.getId(context, "phone_register_smscode_getbtn"));
        registerButton = (Button) findViewById(ResourceUtil.getId(context, "phone_register_btn"));
        userAgreementLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "phone_useragreement_ll"));
        toSmsLoginText = (TextView) findViewById(ResourceUtil.getId(context, "phone_register_tosmslogin"));
        TextView toLoginText = (TextView) findViewById(ResourceUtil.getId(context, "phone_register_tologin"));
        userAgreementText = (TextView) findViewById(ResourceUtil.getId(context, "phone_useragreement_text"));
        privacyAgreementText = (TextView) findViewById(ResourceUtil.getId(context, "phone_privacy_aggrement"));
        accountImage = (ImageView) findViewById(ResourceUtil.getId(context, "register_account_image"));
        passwordImage = (ImageView) findViewById(ResourceUtil.getId(context, "register_password_image"));
        userAgreementCheckImage = (ImageView) findViewById(ResourceUtil.getId(context, "phone_useragreement_image"));
        userAgreementImage = (ImageView) findViewById(ResourceUtil.getId(context, "phone_useragreement_image"));
        passwordToggleImage = (ImageView) findViewById(ResourceUtil.getId(context, "phone_register_pswlook"));
        smsLoginLayout= (RelativeLayout) findViewById(ResourceUtil.getId(context, "phone_register_tosmsloginrl"));
        loginLayout= (RelativeLayout) findViewById(ResourceUtil.getId(context, "phone_register_tologinrl"));
        //初始化接口参数 logo 绑定手机界面是否显示 是否实名 用户注册协议
        Boolean initResult = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
        // Only userProtocol and accountRegisterMode are kept in fields. When init failed,
        // userProtocol is cleared to null and accountRegisterMode is left unset.
        if (initResult) {
            String leLanLogo = LeLanSDK.getInstance().getLeLanInitInfo().getLelanLogo();
            String leLanBindPhone = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanBindPhone();
            String leLanCardauthname = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
            userProtocol = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanUserProtocol();
            accountRegisterMode = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAccountReg();
            String leLanAuthName = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName();
        } else {
            userProtocol = null;
        }
        // Each listener receives this activity, so it can use the public views and fields above.
        phoneEditText.setOnFocusChangeListener(new PhoneRegisterPhoneFocusListener(PhoneRegister.this));
        phoneEditText.addTextChangedListener(new PhoneRegisterPhoneTextWatcher(PhoneRegister.this));
        passwordEditText.setOnFocusChangeListener(new PhoneRegisterPasswordFocusListener(PhoneRegister.this));
        passwordEditText.addTextChangedListener(new PhoneRegisterTextWatcher(PhoneRegister.this));
        smsCodeEditText.setOnFocusChangeListener(new PhoneRegisterFocusListener(PhoneRegister.this));
        passwordToggleImage.setOnClickListener(new PasswordVisibilityListener(PhoneRegister.this));
        accountImage.setOnClickListener(new PhoneClearClickListener(PhoneRegister.this));
        passwordImage.setOnClickListener(new PhoneRegisterClearClickListener(PhoneRegister.this));
        userAgreementCheckImage.setOnClickListener(new AgreementCheckClick(PhoneRegister.this));
        smsLoginLayout.setOnClickListener(new PhoneRegisterNavClick(PhoneRegister.this));
        loginLayout.setOnClickListener(new PhoneRegisterLoginClickListener(PhoneRegister.this));
        userAgreementImage.setOnClickListener(new AgreementToggleClickListener(PhoneRegister.this));
        // A null or empty userProtocol, as after a failed init, shows an error toast and still
        // displays the agreement row. A non-empty value other than "display" or "hidden" leaves
        // the row as inflated.
        if (!TextUtils.isEmpty(userProtocol)) {
            if ("display".equals(userProtocol)) {
                //手机注册
                userAgreementLayout.setVisibility(View.VISIBLE);
            } else if ("hidden".equals(userProtocol)){
                //手机注册
                userAgreementLayout.setVisibility(View.GONE);
            }
        } else {
            //手机注册
            ToastUtil.showInfo(context,LanguageUtil.showString(context, "lelangf_net_or_server_exception"));
            userAgreementLayout.setVisibility(View.VISIBLE);
        }
        //根据配置切换账号模式
        if ("display".equals(accountRegisterMode)){
            toSmsLoginText.setText(LanguageUtil.showString(context, "lelangf_account_register"));
        }else if ("hidden".equals(accountRegisterMode)){
            toSmsLoginText.setText(LanguageUtil.showString(context, "lelangf_message_register"));
        }else {
            toSmsLoginText.setText(LanguageUtil.showString(context, "lelangf_account_register"));
        }
        userAgreementText.setOnClickListener(new UserAgreementClick(PhoneRegister.this));
        privacyAgreementText.setOnClickListener(new PrivacyAgreementClick(PhoneRegister.this));
        smsCodeButton.setOnClickListener(new PhoneRegisterClickListener(PhoneRegister.this));
        registerButton.setOnClickListener(new PhoneRegisterSubmitListener(PhoneRegister.this));

    }

    /**
     * 短信验证码回调监听
     */
    public final SmsCodelistener smsCodeListener = new SmsCodelistener() {
        @Override
        public final void ongetsmscodesuccess(Allbackinfo allbackinfo) {//验证码请求返回
            int smsCode_code = allbackinfo.getCode();
            String smsCode_message = allbackinfo.getMessage();
            // Code 0 means the code was sent. The counting flag is set, countdown is reset to 62
            // and the countdown thread is started.
            if (smsCode_code == 0) {
                isCounting = true;
                //启动线程更新界面显示倒计时
                countdown = 62;
                new Thread(new PhoneRegisterCountdownRunnable(PhoneRegister.this)).start();
                ToastUtil.showInfo(PhoneRegister.this.context, LanguageUtil.showString(context, "lelangf_get_phone_code_success"));
            }else if(smsCode_code == 2604 ||smsCode_code == 2605){
                // The button is re-enabled before verification, so the user can retry if the
                // verification step is abandoned.
                smsCodeButton.setEnabled(true);
                VerifyCodeUtils.getInstance().getCode(PhoneRegister.this, "sms", new VerifyCodeUtils.VerifyCodeListener() {
                    @Override
                    public final void onSuccess(final Map<String, String> map1) {
                        // The verification map gets sms_type 0, unlike the 2 used for phone
                        // binding, plus the current phone number. It is then resent with its
                        // result routed back into this listener.
                        map1.put("sms_type", LeLanConfig.getsms_type(0));
                        map1.put("phone_number", phoneNumber);
                        smsCodeButton.setEnabled(false);
                        LeLanAsyncTask.newBuilder().setDoInBackground(new VerifyCodeTask(map1))
                                .setPostExecute(new SmsCodePostExecute(smsCodeListener)).start(new Void[0]);
                    }
                });
            } else {
                // Any other non-zero code re-enables the button and shows the server's message.
                smsCodeButton.setEnabled(true);
                ToastUtil.showInfo(context, smsCode_message);
            }
        }

        @Override
        public final void ongetsmscodeFailed(String e) {//验证码请求失败
            // A request failure only shows a generic network error and leaves smsCodeButton as it
            // is.
            ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_net_request_error"));
        }
    };

    @Override
    public final void finish() {
        super.finish();
        // The fade transition is applied on every close, including the one triggered from onPause.
        overridePendingTransition(
                ResourceUtil.getAnimId(context, "lelangf_fade_in"), ResourceUtil.getAnimId(context, "lelangf_fade_out"));
    }

    @Override
    public final void onPause() {
        super.onPause();
        LeLanLog.d("ActivityLife PhoneRegister onPause activityActive=" + activityNumbers);
        // activityActive and activityNumbers come from BaseActivity. The screen closes itself on
        // pause only when activityActive is false and activityNumbers is not 1.
        if (!activityActive && activityNumbers != 1) {
            LeLanLog.d("ActivityLife PhoneRegister onPause activityActive=" + activityActive);
            finish();
        }
    }

    @Override
    public final void gettouchlistenersuccess(Boolean touch) {
        passwordEditText.clearFocus();
        phoneEditText.clearFocus();
        accountImage.setVisibility(View.GONE);
        passwordImage.setVisibility(View.GONE);
    }
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to VerifyCodeUtils after the superclass handling, so
        // the verification step started in smsCodeListener can see results delivered here.
        VerifyCodeUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
