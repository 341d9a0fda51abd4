/*
 * Binds a phone number to the logged-in account using an SMS code. onCreate inflates the layout,
 * applies the configured orientation, reads intent extras and SDK init and login data, and then
 * hands this activity to listener objects for focus, text, clear, send-code and submit actions.
 * Results of SMS code requests arrive in smsCodeListener, which can start a countdown thread, run
 * a verification step and resend, or show the server message. Bind results arrive in
 * phoneBindListener, which reports funnel events and then closes the screen, opens real-name
 * authentication, or refreshes the token and retries. The public fields hold the state that these
 * listeners and the countdown task share.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.Bindphone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.task.VerifyCodeTask;
import com.taldalia.game.task.BindPhoneQueryTask;
import com.taldalia.game.task.PhoneBindCallback;
import com.taldalia.game.task.SdkApiTasks;
import com.taldalia.game.task.SmsCodePostExecute;
import com.taldalia.game.listeners.CountdownTask;
import com.taldalia.game.listeners.OneKeyLoginClick;
import com.taldalia.game.listeners.PhoneBindClickListener;
import com.taldalia.game.listeners.PhoneBindingFocusListener;
import com.taldalia.game.listeners.PhoneBindingCodeFocusListener;
import com.taldalia.game.listeners.PhoneBindingClearListener;
import com.taldalia.game.listeners.PhoneBindingCodeClearListener;
import com.taldalia.game.listeners.PhoneBindingLoginClick;
import com.taldalia.game.listeners.PhoneBindingSendCodeClick;
import com.taldalia.game.listeners.PhoneBindingTextWatcher;
import com.taldalia.game.listeners.PhoneBindingCodeTextWatcher;
import com.taldalia.game.listener.PhoneBindListener;
import com.taldalia.game.listener.SmsCodelistener;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.RefreshTokenUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SDKTimesUtils;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.VerifyCodeUtils;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.sdkfunnel.TaldaLiaFunnelSDK;

import java.util.HashMap;
import java.util.Map;

public class PhoneBinding extends BaseActivity {
    /**
     * Lets the anonymous listeners below reach the activity as context without writing
     * PhoneBinding.this.
     */
    public final PhoneBinding context = this;
    //初始化接口返回的参数
    public Boolean initResult;

    /**
     * Taken from the "other_binding" extra. It defaults to false, and together with
     * onekeyLoginError it decides whether helpImageLayout starts visible.
     */
    public boolean otherBinding;
    /**
     * The init info's bind-phone level, copied only when SDK init succeeded, and null otherwise.
     * onKeyDown and PhoneBindingLoginClick compare it with "hard", "medium" and "gentle".
     */
    public String boundPhone;
    /**
     * Copied once in onCreate from LeLanConfig.login_token. A token refresh in phoneBindListener
     * sends the new token in the retry map and does not update this field.
     */
    public String loginToken;
    //获取验证码
    public EditText phoneEditText;
    public ImageView deleteImage;
    public TextView smsCodeButton;
    //验证
    public EditText smsCodeEditText;
    public ImageView codeDeleteImage;

    public LinearLayout helpLayout,helpImageLayout;
    //绑定 立即提交
    public TextView bindButton;
    public TextView titleView;
    /**
     * 获取收集的验证码与手机号码
     */
    public String phoneNumber, smsCode;//手机号和验证码

    /**
     * 短信验证码倒计时初始值
     */
    public int countdown = 62;
    /**
     * Set back to true whenever a code request succeeds, just before a new CountdownTask thread is
     * started with this activity.
     */
    public boolean isCounting = true;

    /**
     * is_real 是否是实名发送
     */
    public Boolean isRealName;
    /**
     * Taken from the "onekeylogin_error" extra. When it is true the help image stays hidden even
     * for other_binding.
     */
    public boolean onekeyLoginError;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout name first goes through LayoutUtils.transGoldLayoutName, and the resulting
        // name is resolved to an id at runtime. For that reason every view here is looked up by a
        // string name through ResourceUtil.
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(ResourceUtil.getLayoutId(context,
                LayoutUtils.getInstance().transGoldLayoutName(context,"lelangf_activity_phone_binding")), null);
        //8.0（API 26）不设置横竖屏
        if (Build.VERSION.SDK_INT != 26) {
            int SCREEN_ORIENTATION = LeLanConfig.screen_orientation;
            // Configuration value 1002 requests sensor landscape and 1001 requests portrait. Any
            // other value leaves the orientation unchanged.
            if (SCREEN_ORIENTATION == 1002) {
                Log.e("PhoneBinding", "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (SCREEN_ORIENTATION == 1001) {
                Log.e("PhoneBinding", "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(view);
        // The funnel report is wrapped in a try block, so a failure in reporting event 6200 only
        // prints a trace and onCreate continues.
        try {
            TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(6200, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        otherBinding = getIntent().getBooleanExtra("other_binding", false);
        onekeyLoginError = getIntent().getBooleanExtra("onekeylogin_error", false);
        deleteImage = (ImageView) findViewById(ResourceUtil.getId(context, "phonebinding_deleteimage"));
        smsCodeButton = (TextView) findViewById(ResourceUtil.getId(context, "phonebinding_getsmscode_btn"));
        bindButton = (TextView) findViewById(ResourceUtil.getId(context, "immediately_binding_btn"));
        phoneEditText = (EditText) findViewById(ResourceUtil.getId(context, "phonebinding_phone_ed"));
        codeDeleteImage = (ImageView) findViewById(ResourceUtil.getId(context, "code_delete"));
        smsCodeEditText = (EditText) findViewById(ResourceUtil.getId(context, "phonebinding_smscode_ed"));
        helpImageLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "help_imageview_ll"));
        titleView = (TextView) findViewById(ResourceUtil.getId(context, "title"));
        titleView.setText(getResources().getString(ResourceUtil.getStringId(context, "lelangf_phone_binding")));
        titleView.setVisibility(View.VISIBLE);
        ImageView image=(ImageView)findViewById(ResourceUtil.getId(context, "image"));
        image.setVisibility(View.INVISIBLE);
        // The help image is shown only when both conditions hold, for example other_binding true
        // and onekeylogin_error false. Any other combination hides it.
        if(otherBinding && !onekeyLoginError){
            helpImageLayout.setVisibility(View.VISIBLE);
        }else{
            helpImageLayout.setVisibility(View.GONE);
        }

        helpImageLayout.setOnClickListener(new OneKeyLoginClick(context));
        LinearLayout back = (LinearLayout) findViewById(ResourceUtil.getId(context, "goback"));
        back.setVisibility(View.GONE);
        helpLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "help_imageview_ll"));
        helpLayout.setVisibility(View.VISIBLE);

        loginToken = LeLanConfig.login_token;
        // Unboxed straight into the if below.
        initResult = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to false when the extra is absent. phoneBindListener later unboxes it to
            // choose between uploading user info and the real-name routing.
            isRealName = intent.getBooleanExtra("is_real", false);
            String user_type = intent.getStringExtra("user_type");
        }
        if (initResult) {
            boundPhone = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanBindPhone();
        } else {
            boundPhone = null;
        }

        // Each listener receives this activity, so it can reach the public view and state fields
        // declared above.
        phoneEditText.setOnFocusChangeListener(new PhoneBindingFocusListener(PhoneBinding.this));
        phoneEditText.addTextChangedListener(new PhoneBindingTextWatcher(PhoneBinding.this));
        smsCodeEditText.setOnFocusChangeListener(new PhoneBindingCodeFocusListener(PhoneBinding.this));
        deleteImage.setOnClickListener(new PhoneBindingClearListener(PhoneBinding.this));
        smsCodeEditText.addTextChangedListener(new PhoneBindingCodeTextWatcher(PhoneBinding.this));
        codeDeleteImage.setOnClickListener(new PhoneBindingCodeClearListener(PhoneBinding.this));

        helpLayout.setOnClickListener(new PhoneBindingLoginClick(context));

        /**
         * 获取短信验证码
         */
        smsCodeButton.setOnClickListener(new PhoneBindingSendCodeClick(context));
        /**
         * 立即绑定
         */
        bindButton.setOnClickListener(new PhoneBindClickListener(PhoneBinding.this));

    }


    /**
     * 短信验证码回调监听
     */
    public final SmsCodelistener smsCodeListener = new SmsCodelistener() {
        @Override
        public final void ongetsmscodesuccess(Allbackinfo allbackinfo) {//验证码请求返回
            int smsCode_code = allbackinfo.getCode();
            String smsCode_message = allbackinfo.getMessage();
            if (smsCode_code == 0) {
                // Code 0 means the code was sent. The counting flag is set, countdown is reset to
                // 62 and only then is the countdown thread started.
                isCounting = true;
                countdown = 62;
                new Thread(new CountdownTask(PhoneBinding.this)).start();
                ToastUtil.showInfo(PhoneBinding.this.context, LanguageUtil.showString(context, "lelangf_get_phone_code_success"));
            }else if(smsCode_code == 2604 ||smsCode_code == 2605){
                // The button is re-enabled before verification, so the user can retry if the
                // verification step is abandoned.
                smsCodeButton.setEnabled(true);
                VerifyCodeUtils.getInstance().getCode(PhoneBinding.this, "sms", new VerifyCodeUtils.VerifyCodeListener() {
                    @Override
                    public final void onSuccess(final Map<String, String> map1) {
                        // The verification result map is extended with sms_type 2 and the current
                        // phone number. The request is then sent again, and its result is routed
                        // back into this same listener.
                        map1.put("sms_type", LeLanConfig.getsms_type(2));
                        map1.put("phone_number", phoneNumber);
                        smsCodeButton.setEnabled(false);
                        LeLanAsyncTask.newBuilder().setDoInBackground(new VerifyCodeTask(map1))
                                .setPostExecute(new SmsCodePostExecute(smsCodeListener)).start(new Void[0]);
                    }
                });
            } else {
                // For any other non-zero code the button is re-enabled and the server's own
                // message is shown as the toast.
                smsCodeButton.setEnabled(true);
                ToastUtil.showInfo(context, smsCode_message);
            }
        }

        @Override
        public final void ongetsmscodeFailed(String e) {//验证码请求失败
            // The failure path only shows a generic network error. Unlike the other branches, it
            // does not touch smsCodeButton.
            ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_net_request_error"));
        }
    };

    /**
     * 绑定手机监听
     */
    public final PhoneBindListener phoneBindListener = new PhoneBindListener() {
        @Override
        public final void phonebindsucces(Bindphone bindphone) {//获取成功
            // Re-enabled first so the button works again whatever the result code is.
            bindButton.setClickable(true);

            int bindphonecode = bindphone.getCode();
            String bindphonemessage = bindphone.getMessage();
            if (bindphonecode == 0) {
                new Bindphone.DataBean().getPhone_number();

                LeLanLog.d("PhoneBinding is_real = " + isRealName);
                ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_bind_phone_success"));
                //绑定手机埋点
                try {
                    TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(6220, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Real-name sends skip the auth-type routing: they upload user info and close.
                if (isRealName) {
                    SdkApiTasks.uploadUserInfo(LeLanSDK.getInstance().getLoginData());
                    finish();
                } else {
                    LeLanLog.d("PhoneBinding auth_name = " + LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName());
                    // When the visitor setting is "display", the SDK times check runs with "1" and
                    // the screen closes before any auth routing.
                    if("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitor())) {
                        //判断是否开启游客登录正常关闭界面
                        SDKTimesUtils.getInstance().getSDKTimes(PhoneBinding.this, "1");
                        finish();
                    }else {
                        //根据实名认证类型跳转界面
                        if ("medium".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName()) || "hard".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName())) {
                            Intent intent = new Intent(PhoneBinding.this, RealNameActivity.class);
                            intent.putExtra("openmode", "login");
                            startActivity(intent);
                            finish();
                        } else if ("gentle".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName())) {
                            SdkApiTasks.uploadUserInfo(LeLanSDK.getInstance().getLoginData());
                            finish();
                        }
                    }
                }
            }else if (bindphonecode == 1003) {
                //刷新token后重新请求一次绑定
                try {
                    TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(6230, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On code 1003 the bind is resent with the fresh token, the saved smsCode and
                // phoneNumber, and sms_type 2. If the refresh fails, only its message is shown.
                RefreshTokenUtils.getInstance().refreshToken(new RefreshTokenUtils.RefreshListener() {
                    @Override
                    public final void onRefreshSuccess(String token) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("code", smsCode);
                        map.put("sms_type", LeLanConfig.getsms_type(2));
                        map.put("phone_number", phoneNumber);
                        map.put("token", token);
                        LeLanAsyncTask.newBuilder().setDoInBackground(new BindPhoneQueryTask(map))
                                .setPostExecute(new PhoneBindCallback(phoneBindListener)).start(new Void[0]);
                    }
                    @Override
                    public final void onRefreshFailure(int errorCode, String message) {
                        ToastUtil.showInfo(context, message);
                    }
                });
            } else {
                //绑定手机埋点
                try {
                    // Any other non-zero code reports event 6230, the same event as the 1003 path,
                    // and shows the server message.
                    TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(6230, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToastUtil.showInfo(context, bindphonemessage);
            }

        }

        @Override
        public final void phonebinderror() {//获取失败
            // A request error only re-enables the button and shows nothing to the user.
            bindButton.setClickable(true);
        }
    };

    /**
     * 返回键：根据 boundPhone 提示绑定、跳转实名认证或关闭界面，不交给系统处理
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { //判断是否点击了返回键
            // Values other than the three listed, null included, do nothing. super.onKeyDown is
            // not called for the back key, so the default back handling never runs here.
            if ("hard".equals(boundPhone)) {
                ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_please_bind_phone"));
                return false;
            } else if ("medium".equals(boundPhone)) {
                //关闭界面后，跳转到实名认证界面
                Intent intent = new Intent(PhoneBinding.this, RealNameActivity.class);
                intent.putExtra("openmode", "login");
                startActivity(intent);
                finish();
            } else if ("gentle".equals(boundPhone)) {
                finish();
           }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Only calls super. Activity.onNewIntent does not replace getIntent(), so the extras read
        // in onCreate stay the ones from the first launch.
        super.onNewIntent(intent);
    }

    @Override
    public final void gettouchlistenersuccess(Boolean touch) {
        phoneEditText.clearFocus();
        deleteImage.setVisibility(View.GONE);
    }
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to VerifyCodeUtils after the superclass handling.
        // Without this call, VerifyCodeUtils would not see any result delivered to this activity.
        VerifyCodeUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
