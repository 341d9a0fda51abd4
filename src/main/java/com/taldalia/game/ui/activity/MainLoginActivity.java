/*
 * Runs the login entry screen. On creation it inflates one of two layouts, wires the phone, code,
 * agreement, help and scan views to listener classes, and lets selectLoginMode decide among three
 * outcomes: the saved-account chooser, a hand-off to one-key login, or a jump to the SMS register
 * screen. The SMS-code result arrives in smsCodeListener, which either starts the resend
 * countdown, or routes through an extra verification and re-sends, or shows the server message.
 * Agreement consent lives in agreeProtocol, is written to the agree_protocol preference whenever
 * the checkbox changes, and is reloaded on every resume.
 */
package com.taldalia.game.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.CommonParameter;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.task.SmsCodePostExecute;
import com.taldalia.game.task.VerifyCodeTask;
import com.taldalia.game.dialog.ServiceGuideDialog;
import com.taldalia.game.listeners.TextLengthHelper;
import com.taldalia.game.listeners.MainLoginClearListener;
import com.taldalia.game.listeners.MainLoginSmsListener;
import com.taldalia.game.listeners.SmsLoginClickListener;
import com.taldalia.game.listeners.ServiceHintDialogListener;
import com.taldalia.game.listeners.ServiceHintCancelListener;
import com.taldalia.game.listeners.MainLoginQrListener;
import com.taldalia.game.listeners.MainLoginCountdownTask;
import com.taldalia.game.listeners.LoginAgreementClickListener;
import com.taldalia.game.listeners.PrivacyProtocolClickListener;
import com.taldalia.game.listeners.WebServiceClickListener;
import com.taldalia.game.listeners.TokenLoginClick;
import com.taldalia.game.listeners.MainLoginFocusListener;
import com.taldalia.game.listeners.LoginTextWatcher;
import com.taldalia.game.listeners.MainLoginCodeFocusListener;
import com.taldalia.game.listeners.MainLoginPhoneClearListener;
import com.taldalia.game.listeners.MainLoginTextWatcher;
import com.taldalia.game.listener.SmsCodelistener;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.CheckEmulatorUtils;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.MobileInfoUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UploadEventUtils;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.VerifyCodeUtils;
import com.taldalia.game.utils.ViewUtils;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.onekeylogin.OneKeyLoginUtils;
import com.taldalia.game.view.XCDropDownListView;
import com.taldalia.sdkfunnel.TaldaLiaFunnelSDK;
import com.sy.base.tracking.TrackingEvent;

import java.util.List;
import java.util.Map;

public class MainLoginActivity extends BaseActivity {
    public LinearLayout agreementLayout;
    public TextView andText;
    public LinearLayout chooseAccountLayout;
    public ImageView codeDeleteIcon;
    public EditText codeEditText;
    /**
     * Seconds left before another code may be requested; it starts at 62 and is set back to 62 on
     * each successful send.
     */
    public int countdownSeconds = 62;
    public XCDropDownListView dropDownListView;
    public TextView getSmsCodeButton;
    public LinearLayout helpLayout;
    /**
     * Taken from the need_service_hint extra; when true, serviceMessage is shown before one-key
     * login and again, as a toast or dialog, once the views are bound.
     */
    public boolean needServiceHint = false;
    public LinearLayout phoneLoginContainer;
    public LinearLayout phoneLoginLayout;
    public ImageView phoneDeleteIcon;
    public EditText phoneEditText;
    /**
     * Sent as phone_number by the verification retry; it is read but never assigned in this class,
     * so it has to hold the number before a 2604 or 2605 reply is handled.
     */
    public String phoneNumber;
    public CheckBox privacyCheckBox;
    public TextView privacyAgreementText;
    public String serviceMessage = "";
    public String serviceUrl = "";
    public TextView smsCodeLoginButton;
    public TextView tokenLoginText;
    public TextView userAgreementText;
    /**
     * Alias of this activity, used as the Context everywhere, including inside the anonymous
     * listeners.
     */
    public final MainLoginActivity context = this;
    public String userProtocol;
    public LinearLayout scanLoginLayout;
    public String pendingText;
    public boolean canResend = true;
    public final Boolean trueValue = Boolean.TRUE;
    /**
     * Consent shown by privacyCheckBox; it starts true, but onResume replaces it with the stored
     * agree_protocol value, which defaults to false.
     */
    public Boolean agreeProtocol = trueValue;
    /**
     * Receives the result of every SMS-code request made with it, including the retry that the
     * verification branch issues.
     */
    public final SmsCodelistener smsCodeListener = new SmsCodelistener() {
        @Override
        public final void ongetsmscodeFailed(String appData) {
            // A request that failed outright is tracked as status 0 with the raw failure text,
            // while the user only sees a generic network-error toast.
            TrackingEvent.uiSmsSendCallback(0, appData, "TokenSelectLoginPage", System.currentTimeMillis());
            ToastUtil.showInfo(MainLoginActivity.this, LanguageUtil.showString(MainLoginActivity.this.context, "lelangf_net_request_error"));
        }

        @Override
        public final void ongetsmscodesuccess(Allbackinfo appData) {
            int code = appData.getCode();
            String message = appData.getMessage();
            // Code 0 means the code was sent: tracking gets status 1 and a countdown thread is
            // started on this activity.
            if (code == 0) {
                TrackingEvent.uiSmsSendCallback(1, "", "TokenSelectLoginPage", System.currentTimeMillis());
                MainLoginActivity.this.canResend = true;
                // Reset to 62 on each successful send, before the countdown starts.
                MainLoginActivity.this.countdownSeconds = 62;
                new Thread(new MainLoginCountdownTask(MainLoginActivity.this)).start();
                ToastUtil.showInfo(MainLoginActivity.this.context, LanguageUtil.showString(MainLoginActivity.this.context, "lelangf_get_phone_code_success"));
            } else if (code == 2604 || code == 2605) {
                // The server asks for an extra verification before sending the code again
                TrackingEvent.uiSmsSendCallback(0, message, "TokenSelectLoginPage", System.currentTimeMillis());
                // Re-enabled first so the user can ask again if the verification step is never
                // completed.
                MainLoginActivity.this.getSmsCodeButton.setEnabled(true);
                // Once the check passes, its params gain sms_type and phone_number and the request
                // is sent again in the background; the result comes back to this same listener, so
                // a further 2604 or 2605 starts another round.
                VerifyCodeUtils.getInstance().getCode(MainLoginActivity.this, "sms", new VerifyCodeUtils.VerifyCodeListener() {
                    @Override
                    public final void onSuccess(Map<String, String> params) {
                        params.put("sms_type", LeLanConfig.getsms_type(0));
                        params.put("phone_number", MainLoginActivity.this.phoneNumber);
                        // Disabled while the retried request is in flight.
                        MainLoginActivity.this.getSmsCodeButton.setEnabled(false);
                        SmsCodelistener listener = MainLoginActivity.this.smsCodeListener;
                        LeLanAsyncTask.newBuilder().setDoInBackground(new VerifyCodeTask(params)).setPostExecute(new SmsCodePostExecute(listener))
                                .start(new Void[0]);
                    }
                });
            } else {
                // Any other code shows the server's message as is and re-enables the button for a
                // retry.
                TrackingEvent.uiSmsSendCallback(0, message, "TokenSelectLoginPage", System.currentTimeMillis());
                MainLoginActivity.this.getSmsCodeButton.setEnabled(true);
                ToastUtil.showInfo(MainLoginActivity.this.context, message);
            }
        }
    };

    // Chooses between the saved-account list, one-key login and the SMS register page
    public final void selectLoginMode() {
        // This extra forces the SMS page when set; onNewIntent does not replace the intent, so the
        // value always comes from the launching intent.
        boolean showPhoneLogin = getIntent().getBooleanExtra("show_phone_login", false);
        List<SelectPhone> selectedMethods = UserUtils.getInstance().getSelecPhoneList(this);
        // A non-empty saved phone list leads to one of two outcomes. If internal experience is set
        // to display, the activity is closed and one-key login starts; otherwise the account
        // chooser is shown, filled with the list.
        if (selectedMethods.size() > 0) {
            if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanInternalExperience())) {
                ActivityUtil.getInstance().finishActivity(this);
                if (this.needServiceHint) {
                    ToastUtil.showInfo(this.context, this.serviceMessage);
                }
                OneKeyLoginUtils.getInstance().oneKeyLogin(this, false, true);
            } else {
                UploadEventUtils.getInstance().uploadEvent(this, "tokenLoginPageShow");
                TrackingEvent.uiMethodSwitch("TokenSelectLoginPage", System.currentTimeMillis());
                // 8 is View.GONE and 0 is View.VISIBLE, so only the chooser stays on screen.
                this.phoneLoginLayout.setVisibility(8);
                this.chooseAccountLayout.setVisibility(0);
                this.phoneLoginContainer.setVisibility(8);
                LeLanLog.e("selectphones" + selectedMethods.toString());
                this.dropDownListView.setItemsData(selectedMethods);
            }
            // Funnel reporting errors are only printed, so they never stop the login flow; this
            // path reports 3200, the two below report 3400.
            try {
                TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3200, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no saved phones, any one of four tests sends the user to SMSRegister: the
            // extra, mobile data off, one-key not set to display, or an emulator. Example: no
            // extra, data on, one-key display and a real device fail all four tests and take the
            // one-key branch.
            if (showPhoneLogin || !MobileInfoUtil.getMobileDataState(this, null) || !"display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanOneKeyLogin()) || CheckEmulatorUtils.isEmulator(this)) {
                UploadEventUtils.getInstance().uploadEvent(this, "phoneLoginPageShow");
                // finish() adds the fade transition as this screen is left.
                startActivity(new Intent(this, SMSRegister.class));
                finish();
                try {
                    TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3400, "");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                LeLanLog.d("getLelanOneKeyLogin=" + LeLanSDK.getInstance().getLeLanInitInfo().getLelanOneKeyLogin());
                LeLanLog.d("getMobileDataState=" + MobileInfoUtil.getMobileDataState(this, null));
                LeLanLog.d("showPhoneLogin=" + showPhoneLogin);
                ActivityUtil.getInstance().finishActivity(this);
                if (this.needServiceHint) {
                    ToastUtil.showInfo(this.context, this.serviceMessage);
                }
                OneKeyLoginUtils.getInstance().oneKeyLogin(this, false, true);
                UploadEventUtils.getInstance().uploadEvent(this, "quickLoginPageShow");
                // phoneLoginLayout and phoneLoginContainer are looked up by the same id, so these
                // two lines hide one view.
                this.chooseAccountLayout.setVisibility(8);
                this.phoneLoginLayout.setVisibility(8);
                this.phoneLoginContainer.setVisibility(8);
                try {
                    TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3400, "");
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void finish() {
        // Every close, including those in selectLoginMode, replaces the default transition with
        // the fade pair.
        super.finish();
        overridePendingTransition(ResourceUtil.getAnimId(this.context, "lelangf_fade_in"), ResourceUtil.getAnimId(this.context, "lelangf_fade_out"));
    }

    /**
     * Left empty so the back key cannot close this screen.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is passed unfiltered to both helpers; this activity handles no request code
        // itself.
        VerifyCodeUtils.getInstance().onActivityResult(requestCode, resultCode, data);
        LoginUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an inflater there is nothing to show, so the activity closes at once.
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        View v = null;
        if (inflater == null) {
            finish();
            return;
        }
        try {
            // The first-page setting picks the layout: phone_login uses the phone-only layout,
            // anything else uses a name passed through transGoldLayoutName. Any error while
            // inflating closes the activity before setContentView.
            if ("phone_login".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanFirstPage())) {
                v = inflater.inflate(ResourceUtil.getLayoutId(this.context, "lelangf_activity_main_login_only"), (ViewGroup) null);
            } else {
                v = inflater.inflate(ResourceUtil.getLayoutId(this.context, LayoutUtils.getInstance().transGoldLayoutName(this, "lelangf_activity_main_login")), (ViewGroup) null);
            }
        } catch (Throwable th) {
            finish();
            return;
        }
        // On API level 26 the orientation is left untouched. Otherwise 1002 requests sensor
        // landscape (6), 1001 requests portrait (1), and any other value keeps the default.
        if (Build.VERSION.SDK_INT != 26) {
            if (LeLanConfig.screen_orientation == 1002) {
                LeLanLog.e("onCreate: 横屏");
                setRequestedOrientation(6);
            } else if (LeLanConfig.screen_orientation == 1001) {
                LeLanLog.e("onCreate: 竖屏");
                setRequestedOrientation(1);
            }
        }
        setContentView(v);
        // Read before selectLoginMode runs, because its one-key branches show serviceMessage.
        this.needServiceHint = getIntent().getBooleanExtra("need_service_hint", false);
        this.serviceMessage = getIntent().getStringExtra("service_msg");
        this.serviceUrl = getIntent().getStringExtra("service_url");
        UserUtils.getInstance().keepLoginData(this.context);
        this.userAgreementText = (TextView) findViewById(ResourceUtil.getId(this.context, "sms_useragreement_text"));
        this.privacyAgreementText = (TextView) findViewById(ResourceUtil.getId(this.context, "sms_priveagreement_text"));
        this.andText = (TextView) findViewById(ResourceUtil.getId(this.context, "tv_and"));
        this.tokenLoginText = (TextView) findViewById(ResourceUtil.getId(this.context, "token_login"));
        this.phoneLoginContainer = (LinearLayout) findViewById(ResourceUtil.getId(this.context, "phone_login_ly"));
        this.userAgreementText.setOnClickListener(new LoginAgreementClickListener(this));
        this.privacyAgreementText.setOnClickListener(new PrivacyProtocolClickListener(this));
        this.phoneLoginLayout = (LinearLayout) findViewById(ResourceUtil.getId(this.context, "phone_login_ly"));
        this.chooseAccountLayout = (LinearLayout) findViewById(ResourceUtil.getId(this.context, "choose_account_login"));
        this.dropDownListView = (XCDropDownListView) findViewById(ResourceUtil.getId(this.context, "drop_down_list_view"));
        // Must come after the layouts and the drop-down list are bound, since it toggles them. On
        // the one-key path it finishes the activity, yet the rest of onCreate still runs.
        selectLoginMode();
        try {
            // Errors while styling the help entry are printed and binding continues; 4 is
            // View.INVISIBLE, so a hidden help button keeps its space.
            this.helpLayout = (LinearLayout) findViewById(ResourceUtil.getId(this.context, "help_imageview_ll"));
            ImageView helpImage = (ImageView) findViewById(ResourceUtil.getId(this.context, "main_help"));
            helpImage.setBackgroundResource(ResourceUtil.getDrawableId(this.context, LayoutUtils.getInstance().transGoldLayoutName(this, "lelangf_help_icon")));
            if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanHelp())) {
                this.helpLayout.setVisibility(0);
            } else {
                this.helpLayout.setVisibility(4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.helpLayout.setOnClickListener(new WebServiceClickListener());
        this.phoneDeleteIcon = (ImageView) findViewById(ResourceUtil.getId(this.context, "phone_delete"));
        this.codeDeleteIcon = (ImageView) findViewById(ResourceUtil.getId(this.context, "code_delete"));
        this.privacyCheckBox = (CheckBox) findViewById(ResourceUtil.getId(this.context, "privacy_checkbox"));
        CommonParameter configParams = LeLanSDK.getInstance().getCommonParameter();
        // For page type alias, the user-agreement link shows one combined agreement text, and the
        // privacy link and the word joining them are hidden.
        if (configParams != null && "alias".equals(configParams.getPageType())) {
            this.userAgreementText.setText(getString(ResourceUtil.getStringId(this.context, "lelangf_agree_text")));
            this.privacyAgreementText.setVisibility(8);
            this.andText.setVisibility(8);
        }
        this.tokenLoginText.setOnClickListener(new TokenLoginClick(this));
        this.phoneEditText = (EditText) findViewById(ResourceUtil.getId(this.context, "sms_phone_ed"));
        this.codeEditText = (EditText) findViewById(ResourceUtil.getId(this.context, "sms_code_edittext"));
        this.smsCodeLoginButton = (TextView) findViewById(ResourceUtil.getId(this.context, "smscode_login_btn"));
        ViewUtils.getInstance().blueTextView(this.smsCodeLoginButton, false);
        this.getSmsCodeButton = (TextView) findViewById(ResourceUtil.getId(this.context, "get_smscode_btn"));
        ViewUtils.getInstance().codeTextView(this.getSmsCodeButton, false);
        this.agreementLayout = (LinearLayout) findViewById(ResourceUtil.getId(this.context, "agreement_ll"));
        // A failed init result leaves userProtocol null, which later shows the agreement row
        // together with a server-exception toast.
        if (Boolean.valueOf(LeLanSDK.getInstance().getLeLanInitInfo().isResult()).booleanValue()) {
            LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName();
            LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
            this.userProtocol = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanUserProtocol();
        } else {
            this.userProtocol = null;
        }
        // Puts the cursor after any text already in the phone field.
        if (TextLengthHelper.getTextLength(this.phoneEditText) > 0) {
            this.phoneEditText.setSelection(this.phoneEditText.getText().toString().length());
        }
        this.phoneEditText.setOnFocusChangeListener(new MainLoginFocusListener(this));
        this.phoneEditText.addTextChangedListener(new LoginTextWatcher(this));
        this.codeEditText.setOnFocusChangeListener(new MainLoginCodeFocusListener(this));
        this.phoneDeleteIcon.setOnClickListener(new MainLoginPhoneClearListener(this));
        this.codeEditText.addTextChangedListener(new MainLoginTextWatcher(this));
        this.codeDeleteIcon.setOnClickListener(new MainLoginClearListener(this));
        // display shows the agreement row, hidden keeps its space but hides it, and any other
        // non-empty value leaves the layout's own visibility.
        if (!TextUtils.isEmpty(this.userProtocol)) {
            if ("display".equals(this.userProtocol)) {
                this.agreementLayout.setVisibility(0);
            } else if ("hidden".equals(this.userProtocol)) {
                this.agreementLayout.setVisibility(4);
            }
        } else {
            this.agreementLayout.setVisibility(0);
            ToastUtil.showInfo(this.context, LanguageUtil.showString(this.context, "lelangf_server_exception_over"));
        }
        this.getSmsCodeButton.setOnClickListener(new MainLoginSmsListener(this));
        this.smsCodeLoginButton.setOnClickListener(new SmsLoginClickListener(this));
        // With a service URL the hint opens a dialog whose jump button gets this activity; without
        // one, or if building the dialog throws, the message is only toasted.
        if (this.needServiceHint) {
            try {
                if (TextUtils.isEmpty(this.serviceUrl)) {
                    ToastUtil.showInfo(this.context, this.serviceMessage);
                } else {
                    ServiceGuideDialog.ServiceGuideBuilder builder = new ServiceGuideDialog.ServiceGuideBuilder(this.context);
                    builder.closeClickListener = new ServiceHintCancelListener();
                    builder.jumpServiceClickListener = new ServiceHintDialogListener(this);
                    String message = this.serviceMessage;
                    builder.contentView.setText(message);
                    builder.titleView.setText("温馨提示");
                    builder.create().show();
                }
            } catch (Exception e2) {
                ToastUtil.showInfo(this.context, this.serviceMessage);
            }
        }
        this.scanLoginLayout = (LinearLayout) findViewById(ResourceUtil.getId(this.context, "scan_login"));
        this.scanLoginLayout.setOnClickListener(new MainLoginQrListener(this));
        try {
            // The scan entry is removed only when the QR auth setting equals hidden; any other
            // value shows it.
            if ("hidden".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanQrcodeAuthLogin())) {
                this.scanLoginLayout.setVisibility(8);
            } else {
                this.scanLoginLayout.setVisibility(0);
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LeLanLog.d("MainLoginActivity.onDestroy...");
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-runs the mode choice against the current saved phone list when the activity is
        // brought back by a new intent.
        selectLoginMode();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        LeLanLog.d("MainLoginActivity.onRestart...");
    }

    @Override
    public final void onResume() {
        super.onResume();
        LeLanLog.d("MainLoginActivity.onResume...");
        ViewUtils.getInstance().blueTextView(this.smsCodeLoginButton, true);
        try {
            // Consent is reloaded from preferences on each resume. A read or cast error resets
            // both the box and the stored value to false. On the first resume no change listener
            // is attached yet, so this restore fires no tracking.
            this.agreeProtocol = (Boolean) SharedPreferencesUtils.getParam(this.context, "agree_protocol", false);
            this.privacyCheckBox.setChecked(this.agreeProtocol.booleanValue());
        } catch (Exception e) {
            this.privacyCheckBox.setChecked(false);
            SharedPreferencesUtils.setParam(this.context, "agree_protocol", false);
        }
        // Every change of the box, whether by the user or by setChecked, is tracked and written
        // back to agree_protocol; only a check also uploads phoneLoginCheck.
        this.privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean z) {
                TrackingEvent.uiAgreementClick(z ? 1 : 0, "TokenSelectLoginPage", System.currentTimeMillis());
                if (z) {
                    UploadEventUtils.getInstance().uploadEvent(MainLoginActivity.this.context, "phoneLoginCheck");
                    MainLoginActivity.this.agreeProtocol = Boolean.TRUE;
                    SharedPreferencesUtils.setParam(MainLoginActivity.this.context, "agree_protocol", Boolean.TRUE);
                    return;
                }
                MainLoginActivity.this.agreeProtocol = Boolean.FALSE;
                SharedPreferencesUtils.setParam(MainLoginActivity.this.context, "agree_protocol", false);
            }
        });
        ((TextView) findViewById(ResourceUtil.getId(this, "privacy_checkbox_text"))).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                TrackingEvent.uiLoginSubmitClick("TokenSelectLoginPage", System.currentTimeMillis());
                if (!MainLoginActivity.this.agreeProtocol.booleanValue()) {
                    MainLoginActivity.this.agreeProtocol = true;
                } else {
                    MainLoginActivity.this.agreeProtocol = false;
                }
                MainLoginActivity.this.privacyCheckBox.setChecked(MainLoginActivity.this.agreeProtocol.booleanValue());
            }
        });
        ((RelativeLayout) findViewById(ResourceUtil.getId(this, "rl_click_check"))).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                TrackingEvent.uiLoginSubmitClick("TokenSelectLoginPage", System.currentTimeMillis());
                if (!MainLoginActivity.this.agreeProtocol.booleanValue()) {
                    MainLoginActivity.this.agreeProtocol = true;
                } else {
                    MainLoginActivity.this.agreeProtocol = false;
                }
                MainLoginActivity.this.privacyCheckBox.setChecked(MainLoginActivity.this.agreeProtocol.booleanValue());
            }
        });
        String targetDensity = (String) SharedPreferencesUtils.getParam(this, "target_density", "");
        String density = String.valueOf(getResources().getDisplayMetrics().density);
    }

    @Override
    public final void onStart() {
        super.onStart();
        LeLanLog.d("MainLoginActivity.onStart...");
    }
}
