/*
 * Phone-number SMS login screen. onCreate may hand straight off to one-key login; otherwise it
 * prefills the phone field from saved user_type "5" records and decides whether the scan-login or
 * the help entry shows. It then wires each input and button to a listener class that is given this
 * activity, so the public fields below act as state shared with those listeners. The result of a
 * code request comes back through smsCodeListener, which starts the countdown, runs a verification
 * challenge and resends, or shows the server message. Each onResume reapplies protocol visibility
 * and reloads the agree_protocol preference into the checkbox.
 */
package com.taldalia.game.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.task.SmsCodePostExecute;
import com.taldalia.game.task.SmsCodeRequestTask;
import com.taldalia.game.listeners.PhoneTextWatcher;
import com.taldalia.game.listeners.CodeFocusChangeListener;
import com.taldalia.game.listeners.SmsRegisterClearListener;
import com.taldalia.game.listeners.SmsRegisterTextWatcher;
import com.taldalia.game.listeners.CodeDeleteClickListener;
import com.taldalia.game.listeners.SMSRegisterAgreementListener;
import com.taldalia.game.listeners.SMSRegisterPrivacyListener;
import com.taldalia.game.listeners.SmsRegisterSendCodeListener;
import com.taldalia.game.listeners.SmsRegisterLoginListener;
import com.taldalia.game.listeners.SmsCountdownTask;
import com.taldalia.game.listeners.SmsRegisterQrClick;
import com.taldalia.game.listeners.WebServiceJumpClick;
import com.taldalia.game.listeners.SMSRegisterBackClickListener;
import com.taldalia.game.listeners.SMSRegisterFocusListener;
import com.taldalia.game.listener.SmsCodelistener;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.CheckEmulatorUtils;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.MobileInfoUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UploadEventUtils;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.VerifyCodeUtils;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.onekeylogin.OneKeyLoginUtils;
import com.taldalia.sdkfunnel.TaldaLiaFunnelSDK;
import com.sy.base.tracking.TrackingEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 短信注册界面
public class SMSRegister extends BaseActivity {

    /**
     * These views are looked up in onCreate and are public. The listeners built there receive this
     * activity, so they can reach these fields directly.
     */
    public TextView titleText;
    public EditText phoneEdit, codeEdit;
    public TextView loginButton, getSmsCodeButton;
    public LinearLayout backLayout, agreementLayout, helpLayout;
    public ImageView phoneDeleteIcon, codeDeleteIcon, backIcon, logoImage;
    public TextView userAgreementText, privacyAgreementText;
    /**
     * A successful send sets countingDown to true before starting SmsCountdownTask, and resets
     * countdownSeconds to 62 on every successful send.
     */
    public boolean countingDown = true;
    public int countdownSeconds = 62;
    /**
     * A self-reference, used as the Context everywhere and reachable from the anonymous inner
     * classes below.
     */
    public final SMSRegister activity = this;
    /**
     * This is copied from init info only when the init result is true; otherwise it is null.
     * onResume treats null or empty as a server exception.
     */
    public String protocolVisibility; // 协议显示状态：display显示、hidden隐藏
    public CheckBox privacyCheckBox;
    public final Boolean defaultAgreeProtocol = Boolean.TRUE;
    /**
     * The TRUE start value does not last: onResume overwrites it with the stored agree_protocol
     * preference, which defaults to false when never saved.
     */
    public Boolean agreeProtocol = defaultAgreeProtocol; // 用户是否同意协议：true同意、false不同意
    public boolean showPhoneLogin, onlyPhoneLogin; // 是否显示手机登录

    /**
     * When a code is re-requested after the verification challenge, this value is sent as the
     * phone_number parameter.
     */
    public String phoneNumber; // 本次输入的手机号
    public String smsCode;
    public boolean isExectionJump; // 是否是由异常跳转的

    // user_type为5的手机号登录记录
    public final ArrayList<SelectPhone> phoneList = new ArrayList<>();
    public LinearLayout scanLoginLayout;
    /**
     * Filled from the is_from_scan_switch extra. When true, onCreate skips both the one-key login
     * hand-off and the page-show events.
     */
    public boolean fromScanSwitch = false;

    @Override
    public final void finish() {
        // The fade transition is applied after super.finish(), so it replaces the default exit
        // animation.
        super.finish();
        // 退出动画
        overridePendingTransition(
                ResourceUtil.getAnimId(this.activity, "lelangf_fade_in"),
                ResourceUtil.getAnimId(this.activity, "lelangf_fade_out"));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife SMSRegister onCreate");
        LayoutInflater inflater = (LayoutInflater) this.activity
                .getSystemService("layout_inflater");
        // The layout name passes through transGoldLayoutName before its id is resolved. Inflating
        // with a null parent means the root's own layout params decide its size.
        final View view = inflater.inflate(
                ResourceUtil.getLayoutId(this.activity,
                        LayoutUtils.getInstance().transGoldLayoutName(this.activity, "lelangf_activity_smsregister")), null); // 短信注册界面v

        // No orientation is requested on API level 26. A value of 1002 gives sensor landscape and
        // 1001 gives portrait; any other value leaves the manifest setting in force.
        if (Build.VERSION.SDK_INT != 26) {
            if (LeLanConfig.screen_orientation == 1002) {
                Log.e("SMSRegister", "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                Log.e("SMSRegister", "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(view);
        // Each extra falls back to false when the launching intent did not supply it.
        showPhoneLogin = getIntent().getBooleanExtra("show_phone_login", false);
        onlyPhoneLogin = getIntent().getBooleanExtra("only_phone_login", false);

        isExectionJump = getIntent().getBooleanExtra("is_exection_jump", false);
        fromScanSwitch = getIntent().getBooleanExtra("is_from_scan_switch", false);
        try {
            // 手机号登录页面显示
            TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3400, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 保存登录用户记录
        UserUtils.getInstance().keepLoginData(activity);
        // 获取保存的手机号登录的列表
        List<SelectPhone> selectPhoneList = UserUtils.getInstance().getSelecPhoneList(this);
        // 筛选user_type为5的记录
        for (int i = 0; i < selectPhoneList.size(); i++) {
            // Only records whose user_type is exactly "5" are kept. Their saved order is
            // preserved, so phoneList.get(0) is the first matching record.
            if (selectPhoneList.get(i).getUser_type().equals("5")) {
                phoneList.add(selectPhoneList.get(i));
            }
        }
        // 判断是否从扫码切换界面过来
        if (fromScanSwitch) {
            LeLanLog.d("from ScanLoginSwitchActivity jump here.....");
        } else {
            // The hand-off needs all of these: a real device, mobile data on, neither phone-login
            // extra set, and lelanOneKeyLogin set to "display". When it happens, the rest of
            // onCreate still runs on this finishing activity.
            if (!CheckEmulatorUtils.isEmulator(activity) && MobileInfoUtil.getMobileDataState(this, null) && !showPhoneLogin
                    && !onlyPhoneLogin && "display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanOneKeyLogin())) {
                // This activity is finished before one-key login starts, so the phone screen does
                // not stay under the one-key flow.
                ActivityUtil.getInstance().finishActivity(this);
                OneKeyLoginUtils.getInstance().oneKeyLogin(activity, false, false);
                UploadEventUtils.getInstance().uploadEvent(activity, "quickLoginPageShow");
            } else {
                UploadEventUtils.getInstance().uploadEvent(activity, "phoneLoginPageShow");
                TrackingEvent.uiMethodSwitch("PhoneSmsLoginPage", System.currentTimeMillis());
            }
        }
        phoneEdit = (EditText) findViewById(ResourceUtil.getId(SMSRegister.this.activity, "sms_phone_ed"));
        codeEdit = (EditText) findViewById(ResourceUtil.getId(SMSRegister.this.activity, "sms_code_edittext"));
        loginButton = (TextView) findViewById(ResourceUtil.getId(SMSRegister.this.activity, "smscode_login_btn"));
        getSmsCodeButton = (TextView) findViewById(ResourceUtil.getId(SMSRegister.this.activity, "get_smscode_btn"));
        userAgreementText = (TextView) findViewById(ResourceUtil.getId(SMSRegister.this.activity, "sms_useragreement_text"));
        privacyAgreementText = (TextView) findViewById(ResourceUtil.getId(SMSRegister.this.activity, "sms_priveagreement_text"));
        // OR-ing the flag adds an underline to both agreement links and keeps whatever paint flags
        // were already set.
        privacyAgreementText.setPaintFlags(privacyAgreementText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        userAgreementText.setPaintFlags(userAgreementText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        scanLoginLayout = (LinearLayout) findViewById(ResourceUtil.getId(SMSRegister.this.activity, "scan_login"));
        scanLoginLayout.setOnClickListener(new SmsRegisterQrClick(SMSRegister.this));

        // The phone field is prefilled with the first type-5 record, and the cursor goes after its
        // last character. For example, an 11-character name puts the selection at 11.
        if (phoneList.size() > 0) {
            phoneEdit.setText(phoneList.get(0).getName());
            phoneEdit.setSelection(phoneList.get(0).getName().length());
        }
        agreementLayout = (LinearLayout) findViewById(ResourceUtil.getId(SMSRegister.this.activity, "agreement_ll"));
        helpLayout = (LinearLayout) findViewById(ResourceUtil.getId(SMSRegister.this.activity, "help_imageview_ll"));
        // 已存在主登录界面或其他界面且无手机号登录记录时，按配置决定显示扫码登录或帮助入口

        if ((ActivityUtil.getInstance().isExistMainActivity(MainLoginActivity.class) || ActivityUtil.getInstance().judgeHasActivity())
                && selectPhoneList.size() == 0) {
            // After a successful one-key login, only the help entry is offered.
            if (OneKeyLoginUtils.getInstance().isSuccess() == true) {
                helpLayout.setVisibility(View.VISIBLE);
                scanLoginLayout.setVisibility(View.GONE);
            } else {
                // 判断控台是否关闭扫码登录
                boolean judgeScanSwitch = "display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanQrcodeAuthLogin());
                // The scan entry appears only when the init config lelanQrcodeAuthLogin is
                // "display".
                if (judgeScanSwitch) {
                    scanLoginLayout.setVisibility(View.VISIBLE);
                    helpLayout.setVisibility(View.GONE);
                } else {
                    // 判断是否存在手机号登录记录
                    if (UserUtils.getInstance().getSelecPhoneList(this).size() > 0) {
                        helpLayout.setVisibility(View.VISIBLE);
                    } else {
                        helpLayout.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            helpLayout.setVisibility(View.VISIBLE);
            scanLoginLayout.setVisibility(View.GONE);
        }
        backLayout = (LinearLayout) findViewById(ResourceUtil.getId(SMSRegister.this.activity, "goback"));
        backIcon = (ImageView) findViewById(ResourceUtil.getId(SMSRegister.this.activity, "gobackIv"));
        titleText = (TextView) findViewById(ResourceUtil.getId(SMSRegister.this.activity, "title"));
        logoImage = (ImageView) findViewById(ResourceUtil.getId(SMSRegister.this.activity, "image"));
        titleText.setText(ResourceUtil.getStringId(SMSRegister.this.activity, "lelangf_phone_login"));
        phoneDeleteIcon = (ImageView) findViewById(ResourceUtil.getId(SMSRegister.this.activity, "phone_delete"));
        codeDeleteIcon = (ImageView) findViewById(ResourceUtil.getId(SMSRegister.this.activity, "code_delete"));
        privacyCheckBox = (CheckBox) findViewById(ResourceUtil.getId(SMSRegister.this.activity, "privacy_checkbox"));

        // 客服咨询按钮
        if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanHelp())) {
            // backLayout is the customer-service entry. INVISIBLE rather than GONE keeps its
            // space, so the title row does not shift.
            backLayout.setVisibility(View.VISIBLE);
            // Black-gold users get the gold help icon; everyone else gets the normal one.
            if (UserUtils.isBlackGoldUser(activity)) {
                backIcon.setBackgroundResource(ResourceUtil.getDrawableId(SMSRegister.this.activity, "lelangf_gold_help_icon"));
            } else {
                backIcon.setBackgroundResource(ResourceUtil.getDrawableId(SMSRegister.this.activity, "lelangf_help_icon"));
            }

        } else {
            backLayout.setVisibility(View.INVISIBLE);
        }
        // 【客服】点击事件
        backLayout.setOnClickListener(new WebServiceJumpClick());
        // 【帮助】点击事件
        helpLayout.setOnClickListener(new SMSRegisterBackClickListener(this));
        // 根据初始化配置设置界面
        if (Boolean.valueOf(LeLanSDK.getInstance().getLeLanInitInfo().isResult())) {
            // 判断logo是展示还是隐藏
            if (LeLanSDK.getInstance().getLeLanInitInfo().getLelanLogo().equals("display")) {
                logoImage.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.GONE);
            } else {
                logoImage.setVisibility(View.INVISIBLE);
                titleText.setVisibility(View.VISIBLE);
            }
            LeLanSDK.getInstance().getLeLanInitInfo().getLeLanBindPhone();
            LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName();
            LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
            // onResume reads this value later to show or hide the agreement row.
            protocolVisibility = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanUserProtocol();
        } else {
            protocolVisibility = null;
        }
        // 输入框焦点、文本变化及清除按钮监听
        phoneEdit.setOnFocusChangeListener(new SMSRegisterFocusListener(this));
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        codeEdit.setOnFocusChangeListener(new CodeFocusChangeListener(this));

        phoneDeleteIcon.setOnClickListener(new SmsRegisterClearListener(this));  // 清除手机号
        codeEdit.addTextChangedListener(new SmsRegisterTextWatcher(this)); // 添加短信验证码EditText监听
        codeDeleteIcon.setOnClickListener(new CodeDeleteClickListener(this)); // 清除短信验证码
        // 用户协议点击事件
        userAgreementText.setOnClickListener(new SMSRegisterAgreementListener(this));
        // 隐私协议点击事件
        privacyAgreementText.setOnClickListener(new SMSRegisterPrivacyListener(this));
        getSmsCodeButton.setOnClickListener(new SmsRegisterSendCodeListener(this));
        loginButton.setOnClickListener(new SmsRegisterLoginListener(this));
    }

    // 短信验证码回调
    public final SmsCodeCallback smsCodeListener = new SmsCodeCallback();

    public final class SmsCodeCallback implements SmsCodelistener {

        @Override
        public void ongetsmscodesuccess(Allbackinfo allbackinfo) {
            int code = allbackinfo.getCode();
            String message = allbackinfo.getMessage();

            // Code 0 means the code was sent. The send is tracked as a success, the countdown
            // thread starts and a success toast is shown.
            if (code == 0) { // 发送短信验证码 返回数据
                TrackingEvent.uiSmsSendCallback(1, "", "PhoneSmsLoginPage", System.currentTimeMillis());

                countingDown = true;
                // The counter is set back to 62 for this round, and the countdown task is given
                // this activity.
                countdownSeconds = 62;
                // 开始倒计时
                new Thread(new SmsCountdownTask(SMSRegister.this)).start();

                ToastUtil.showInfo(activity,
                        LanguageUtil.showString(activity, "lelangf_get_phone_code_success"));
            } else if (code == 2604 || code == 2605) { // 需要先完成验证码校验
                TrackingEvent.uiSmsSendCallback(0, message, "PhoneSmsLoginPage", System.currentTimeMillis());
                getSmsCodeButton.setEnabled(true);

                VerifyCodeUtils.getInstance().getCode(SMSRegister.this, "sms",
                        new VerifyCodeUtils.VerifyCodeListener() {
                            @Override
                            public void onSuccess(Map<String, String> params) {
                                // params中补充sms_type和phone_number
                                params.put("sms_type", LeLanConfig.getsms_type(0));
                                params.put("phone_number", phoneNumber);
                                getSmsCodeButton.setEnabled(false);
                                // 请求发送短信验证码
                                LeLanAsyncTask.newBuilder()
                                        .setDoInBackground(new SmsCodeRequestTask(params))
                                        .setPostExecute(new SmsCodePostExecute(smsCodeListener))
                                        .start();
                            }
                        });
            } else {
                // Any other code is tracked as a failure with the server message. The send button
                // is re-enabled and that message is shown as is.
                TrackingEvent.uiSmsSendCallback(0, message, "PhoneSmsLoginPage", System.currentTimeMillis());
                getSmsCodeButton.setEnabled(true);

                ToastUtil.showInfo(SMSRegister.this.activity, message);
            }
        }

        @Override
        public void ongetsmscodeFailed(String msg) {
            // 获取短信验证码失败回调
            TrackingEvent.uiSmsSendCallback(0, msg, "PhoneSmsLoginPage", System.currentTimeMillis());
            // A transport failure shows a generic network-error string instead of any server
            // message.
            ToastUtil.showInfo(SMSRegister.this, LanguageUtil.showString(SMSRegister.this.activity, "lelangf_net_request_error"));
        }

    }

    @Override
    public final void gettouchlistenersuccess(Boolean aBoo) {
        // Dropping focus from the phone field and hiding its clear icon keeps the icon from
        // lingering after the base class reports a touch.
        phoneEdit.clearFocus();
        phoneDeleteIcon.setVisibility(View.GONE);
    }

    // 返回界面时监听
    @Override
    public final void onResume() {
        super.onResume();
        getIntent().getBooleanExtra("other_login_type", false);
        boolean agree_protocol = (Boolean) SharedPreferencesUtils.getParam(activity, "agree_protocol", false);
        // The row is visible for "display" and invisible for "hidden"; any other non-empty value
        // leaves it unchanged. Null or empty, which always happens when init failed, shows the row
        // plus a server-exception toast.
        if (!TextUtils.isEmpty(protocolVisibility)) {
            if ("display".equals(protocolVisibility)) {
                agreementLayout.setVisibility(View.VISIBLE);
            } else if ("hidden".equals(protocolVisibility)) {
                agreementLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            agreementLayout.setVisibility(View.VISIBLE);
            ToastUtil.showInfo(SMSRegister.this.activity, LanguageUtil.showString(SMSRegister.this.activity, "lelangf_server_exception_over"));
        }
        // 用户协议与隐私协议勾选
        try {
            // The cast fails if the stored value is not a Boolean. The catch then unchecks the box
            // and writes false back, so the next resume reads cleanly.
            agreeProtocol = (Boolean) SharedPreferencesUtils.getParam(SMSRegister.this.activity, "agree_protocol", false);
            privacyCheckBox.setChecked(agreeProtocol);
        } catch (Exception ex) {
            privacyCheckBox.setChecked(false);
            SharedPreferencesUtils.setParam(SMSRegister.this.activity, "agree_protocol", false);
        }

        // The checkbox is restored before this listener is attached, so restoring it records no
        // tracking event. Each onResume installs a fresh listener in place of the last one.
        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                TrackingEvent.uiAgreementClick(isChecked ? 1 : 0, "PhoneSmsLoginPage", System.currentTimeMillis());

                // Checking the box sends funnel report 3430 and the phoneLoginCheck event and
                // stores true. Unchecking only stores false.
                if (isChecked) {
                    try {
                        TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3430, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    UploadEventUtils.getInstance().uploadEvent(activity, "phoneLoginCheck");
                    agreeProtocol = true;
                    SharedPreferencesUtils.setParam(SMSRegister.this.activity, "agree_protocol", agreeProtocol);
                } else {
                    agreeProtocol = false;
                    SharedPreferencesUtils.setParam(SMSRegister.this.activity, "agree_protocol", agreeProtocol);
                }
            }
        });

        // Tapping the label or the surrounding row flips agreeProtocol and pushes it into the
        // checkbox. Because agreeProtocol mirrors the box, the state always changes, and the
        // listener above persists it.
        TextView checktext = (TextView)
                findViewById(ResourceUtil.getId(this, "privacy_checkbox_text"));
        checktext.setOnClickListener(new View.OnClickListener() {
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

        RelativeLayout relativeLayout = (RelativeLayout)
                findViewById(ResourceUtil.getId(this, "rl_click_check"));
        relativeLayout.setOnClickListener(new View.OnClickListener() {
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
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded so that VerifyCodeUtils can finish a verification challenge it
        // started from this activity.
        VerifyCodeUtils.getInstance().onActivityResult(requestCode, resultCode,
                data);
    }

    /**
     * The back key is swallowed, so leaving this screen depends on its own controls or the pause
     * rule below.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onPause() {
        super.onPause();
        LeLanLog.d("ActivityLife SMSRegister onPause activityActive=" + activityNumbers);
        // 【手机登录】界面退到后台时销毁掉此界面
        if (!activityActive && activityNumbers != 1) {
            LeLanLog.d("ActivityLife SMSRegister onPause activityActive=" + activityActive);
            this.finish();
        }
    }

}
