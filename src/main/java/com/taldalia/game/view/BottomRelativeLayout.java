/*
 * Builds the bottom strip of a login screen, which offers the other sign-in routes: account login,
 * quick registration, phone SMS, WeChat, QQ and TapTap. The three-argument constructor reads the
 * hideInPhone attribute, may swap in the SDK's stored context, applies AutoSize density scaling
 * for one configured orientation, and then calls setupViews. setupViews counts the enabled routes
 * to choose between two layouts, sets each button's visibility from the host activity type and the
 * SDK init info, and attaches click handlers. The WeChat, QQ and TapTap handlers share one consent
 * check before they start a login.
 */
package com.taldalia.game.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.OnMultiClickListener;
import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.ui.activity.AccountRegister;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.MiddleActivity;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.ShowUtils;
import com.taldalia.game.utils.TapTapUtils;
import com.taldalia.game.utils.UploadEventUtils;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.onekeylogin.OneKeyLoginUtils;
import com.taldalia.sdkfunnel.TaldaLiaFunnelSDK;
import com.sy.base.tracking.TrackingEvent;

import me.shushu.autosize.AutoSize;

public class BottomRelativeLayout extends RelativeLayout {

    /**
     * Button containers found by id in setupViews. They are null until then, and setupViews
     * assumes the inflated layout contains every one of them.
     */
    public LinearLayout accountLoginLayout;
    public LinearLayout quickGameLayout;
    public LinearLayout phoneLoginLayout;
    public LinearLayout wechatLoginLayout;
    public LinearLayout qqLoginLayout;
    public LinearLayout loginTypeLayout;
    public LinearLayout tapLoginLayout;
    public TextView otherLoginText;  // 其他登录方式
    public boolean hideInPhone; // 在一键登录下隐藏

    public BottomRelativeLayout(Context context) {
        this(context, null);
    }

    public BottomRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The styleable array and the attribute index are resolved by name through ResourceUtil.
        // Any failure, including a missing styleable, leaves hideInPhone false.
        try {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceUtil.getStyleableIntArray(context, "LelanGf_BottomRelativeLayout"));
            hideInPhone = typedArray.getBoolean(ResourceUtil.getStyleableId(context, "LelanGf_BottomRelativeLayout_bottom_relative_layout_hin_phone"), false);
            typedArray.recycle();
        } catch (Exception e) {

        }

        // From here on the SDK's context replaces the inflating one. The instanceof checks,
        // Activity casts and listener constructors in setupViews all see that context, not the
        // screen that inflated this view.
        if (hideInPhone) {
            context = LeLanSDK.getInstance().getContext();
        }

        try {
            int screenOrientation = LeLanConfig.screen_orientation;
            // Scaling is applied only when the configured orientation is 1001, with 480 passed as
            // the design size. A null context falls back to the SDK context. Any exception,
            // including a failed Activity cast, is swallowed.
            if (screenOrientation != 1002) {
                if (screenOrientation == 1001) {
                    if (context == null) {
                        if (LeLanSDK.getInstance().getContext() != null) {
                            AutoSize.autoConvertDensity(LeLanSDK.getInstance().getContext(), 480.0f, true);
                        }
                    } else {
                        AutoSize.autoConvertDensity((Activity) context, 480.0f, true);
                    }
                }
            }
        } catch (Exception e) {
        }
        setupViews(context);
    }

    public final void setupViews(Context context) {
        // showNum starts at 1. It adds one each for account registration (except on
        // AccountRegister), for WeChat and for QQ when their app ids are non-empty, and for a
        // TapTap status of true. Example: registration and WeChat enabled, QQ disabled and TapTap
        // true give 1+1+1+1 = 4. That is above 3, so lelangf_bottom_layout is chosen; a total of 3
        // or fewer chooses the oval layout.
        int showNum = 1;
        if (!(context instanceof AccountRegister)) {
            if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAccountReg())) {
                showNum++;
            }
        }
        if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanWechatAuth())) {
            try {
                String wxAppId = Util.getStringDataFromXML(context, "LeLanWechatAppId");
                if (!TextUtils.isEmpty(wxAppId)) {
                    showNum++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanQqAuth())) {
            try {
                String qqAppId = Util.getStringDataFromXML(context, "LeLanQqAppid");
                // The SY text is stripped before the empty test, so an id of only SY is not
                // counted. Unlike the visibility check further down, an id of 0 is still counted
                // here.
                qqAppId = qqAppId.replace("SY", "");
                if (!TextUtils.isEmpty(qqAppId)) {
                    showNum++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        boolean showTap = TapTapUtils.getInstance().judgeLoginStatus();
        if (showTap) {
            showNum++;
        }
        View view;
        // With attachToRoot true, inflate adds the layout under this view and returns this view,
        // so the id lookups below search the whole strip.
        if (showNum > 3) {
            view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, LayoutUtils.getInstance().transGoldLayoutName(context, "lelangf_bottom_layout")), this, true);
        } else {
            view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, LayoutUtils.getInstance().transGoldLayoutName(context, "lelangf_oval_bottom_layout")), this, true);
        }
        accountLoginLayout = view.findViewById(ResourceUtil.getId(context, "account_login_layout"));
        quickGameLayout = view.findViewById(ResourceUtil.getId(context, "quick_game_layout"));
        phoneLoginLayout = view.findViewById(ResourceUtil.getId(context, "phone_login_layout"));
        wechatLoginLayout = view.findViewById(ResourceUtil.getId(context, "login_wechat_layout"));
        qqLoginLayout = view.findViewById(ResourceUtil.getId(context, "qq_login_layout"));
        loginTypeLayout = view.findViewById(ResourceUtil.getId(context, "login_type_layout"));
        otherLoginText = view.findViewById(ResourceUtil.getId(context, "other_login"));
        tapLoginLayout = view.findViewById(ResourceUtil.getId(context, "tap_login_layout"));
        // 下划线文字
        String nickName = otherLoginText.getText().toString();
        otherLoginText.setText(ShowUtils.getInstance().underLineText(nickName));
        // On MainLoginActivity, a non-empty saved phone list shows only the underlined other-login
        // link. With no saved phones, and on every other host, the method row is shown and the
        // link is hidden.
        if (context instanceof MainLoginActivity) {
            // 说明有历史数据
            if (UserUtils.getInstance().getSelecPhoneList((Activity) context).size() > 0) {
                loginTypeLayout.setVisibility(GONE);
                otherLoginText.setVisibility(VISIBLE);
            } else {
                loginTypeLayout.setVisibility(VISIBLE);
                otherLoginText.setVisibility(GONE);
            }
        } else {
            loginTypeLayout.setVisibility(VISIBLE);
            otherLoginText.setVisibility(GONE);
        }
        // These checks only hide buttons, so they add up. Account login is hidden when the first
        // page is phone_login or the host is AccountLogin; phone login is hidden on SMSRegister.
        if ("phone_login".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanFirstPage())) {
            accountLoginLayout.setVisibility(GONE);
        }
        if (context instanceof AccountLogin) {
            accountLoginLayout.setVisibility(GONE);
        }
        if (context instanceof SMSRegister) {
            phoneLoginLayout.setVisibility(GONE);
        }
        // This chain sets quickGameLayout in every case, so it overrides any earlier state. The
        // button shows only when registration is display and the host is not AccountRegister.
        if (context instanceof AccountRegister) {
            quickGameLayout.setVisibility(GONE);
        } else if (!"display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAccountReg())) {
            quickGameLayout.setVisibility(GONE);
        } else {
            quickGameLayout.setVisibility(VISIBLE);
        }
        // Runs after the quick-game chain. On MainLoginActivity, saved phones hide quick
        // registration again, and no saved phones hide the phone login button.
        if (context instanceof MainLoginActivity) {
            // 说明有历史数据
            if (UserUtils.getInstance().getSelecPhoneList((Activity) context).size() > 0) {
                quickGameLayout.setVisibility(GONE);
            } else {
                phoneLoginLayout.setVisibility(GONE);
            }
        }
        if (context instanceof LoginAuthActivity) {
            phoneLoginLayout.setVisibility(GONE);
        }
        // WeChat shows only when it is enabled and the app id is neither empty nor 0; a read
        // failure hides it. Example: enabled with id 0 hides the button, even though it was
        // counted in showNum.
        if (!"display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanWechatAuth())) {
            wechatLoginLayout.setVisibility(GONE);
        } else {
            try {
                String wxAppId = Util.getStringDataFromXML(context, "LeLanWechatAppId");
                if (!TextUtils.isEmpty(wxAppId) && !"0".equals(wxAppId)) {
                    wechatLoginLayout.setVisibility(VISIBLE);
                } else {
                    wechatLoginLayout.setVisibility(GONE);
                }
            } catch (Exception e) {
                wechatLoginLayout.setVisibility(GONE);
            }
        }
        if (!"display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanQqAuth())) {
            qqLoginLayout.setVisibility(GONE);
        } else {
            try {
                String qqAppId = Util.getStringDataFromXML(context, "LeLanQqAppid");
                qqAppId = qqAppId.replace("SY", "");
                if (!TextUtils.isEmpty(qqAppId) && !"0".equals(qqAppId)) {
                    qqLoginLayout.setVisibility(VISIBLE);
                } else {
                    qqLoginLayout.setVisibility(GONE);
                }
            } catch (Exception e) {
                qqLoginLayout.setVisibility(GONE);
            }
        }
        // The TapTap status is queried again here instead of reusing showTap.
        if(TapTapUtils.getInstance().judgeLoginStatus()){
            tapLoginLayout.setVisibility(VISIBLE);
        } else {
            tapLoginLayout.setVisibility(GONE);
        }
        // Applied after every other phone-login decision, so hideInPhone always wins.
        if (hideInPhone) {
            phoneLoginLayout.setVisibility(GONE);
        }
        // Each third-party handler goes ahead only when the init info's user protocol is hidden or
        // the agree_protocol preference is true; otherwise it shows a toast prompt. An exception
        // while reading the protocol counts as not hidden. The preference defaults to FALSE and is
        // cast to Boolean.
        wechatLoginLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public final void onMultiClick(View v) {
                boolean isHideProtocol = false;
                try {
                    isHideProtocol = "hidden".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanUserProtocol());
                } catch (Exception e) {
                }
                boolean isAgree = (Boolean) SharedPreferencesUtils.getParam(context, "agree_protocol", Boolean.FALSE);
                if (isHideProtocol || isAgree) {
                    TrackingEvent.uiMethodSwitch("WeixinLoginTap", System.currentTimeMillis());
                    // With hideInPhone set, the one-key login flow is cancelled before handing
                    // over to WeChat.
                    if (hideInPhone) {
                        OneKeyLoginUtils.getInstance().cancel();
                    }
                    LoginUtils.getInstance().wxLogin(context, "login");
                } else {
                    Toast.makeText(context, LanguageUtil.showString(context, "lelangf_agree_protocol"), Toast.LENGTH_SHORT).show();
                }
            }
        });
        qqLoginLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public final void onMultiClick(View v) {
                boolean isHideProtocol = false;
                try {
                    isHideProtocol = "hidden".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanUserProtocol());
                } catch (Exception e) {
                }
                boolean isAgree = (Boolean) SharedPreferencesUtils.getParam(context, "agree_protocol", Boolean.FALSE);
                if (isHideProtocol || isAgree) {
                    TrackingEvent.uiMethodSwitch("QQLoginTap", System.currentTimeMillis());
                    if (hideInPhone) {
                        OneKeyLoginUtils.getInstance().cancel();
                    }
                    // QQ login is started through MiddleActivity with type login, not called here.
                    Intent intent = new Intent(context, MiddleActivity.class);
                    intent.putExtra("type", "login");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, LanguageUtil.showString(context, "lelangf_agree_protocol"), Toast.LENGTH_SHORT).show();
                }
            }
        });
        tapLoginLayout.setOnClickListener(new OnMultiClickListener(){
            @Override
            public final void onMultiClick(View v) {
                boolean isHideProtocol = false;
                try {
                    isHideProtocol = "hidden".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanUserProtocol());
                } catch (Exception e) {
                }
                boolean isAgree = (Boolean) SharedPreferencesUtils.getParam(context, "agree_protocol", Boolean.FALSE);
                if (isHideProtocol || isAgree) {
                    TrackingEvent.uiMethodSwitch("TaptapLoginTap", System.currentTimeMillis());
                    if(hideInPhone){
                        OneKeyLoginUtils.getInstance().cancel();
                    }
                    // Unlike the other handlers, this one uses the view's own context. That
                    // context differs from the captured one when hideInPhone swapped it, and it
                    // must be an Activity.
                    TapTapUtils.getInstance().login((Activity) BottomRelativeLayout.this.getContext());
                } else {
                    Toast.makeText(context, LanguageUtil.showString(context, "lelangf_agree_protocol"), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // These three listeners may finish the host activity, depending on ActivityUtil, and each
        // relies on the captured context.
        phoneLoginLayout.setOnClickListener(new SmsRegisterClickListener(context));
        quickGameLayout.setOnClickListener(new AccountRegisterClickListener(context));
        accountLoginLayout.setOnClickListener(new AccountLoginClickListener(context));
        // The other-login link reports funnel event 3210 (failures are only logged) and uploads
        // tokenLoginSwitchAccount. It cancels one-key login when hideInPhone is set, then opens
        // SMSRegister in phone-only mode, flagged as another login type.
        otherLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                try {
                    TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3210, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UploadEventUtils.getInstance().uploadEvent(context, "tokenLoginSwitchAccount");
                if (hideInPhone) {
                    OneKeyLoginUtils.getInstance().cancel();
                }
                Intent intent = new Intent(context, SMSRegister.class);
                intent.putExtra("other_login_type", true);
                intent.putExtra("only_phone_login", true);
                context.startActivity(intent);
            }
        });
    }
}
