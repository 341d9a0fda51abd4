/*
 * Shows the automatic login page for the most recently cached account and, after a short
 * countdown, can log it in with its saved token. onCreate picks the account from the app cache, or
 * else from the local cache. It then starts RunnableAutologin on a background thread and attaches
 * listener classes that receive this activity. The thread lowers countdownNumber in steps of 1000
 * and updates the switch-account label on the UI thread; once the value drops below zero, it sends
 * message 1 to MyAutomatic_login_jump_handler. The handler closes the page and then, according to
 * isCheck and LeLanConfig.AUTO_FLAG, opens MainLoginActivity, calls SdkApiTasks.login with the
 * token, or does nothing.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.task.SdkApiTasks;
import com.taldalia.game.listeners.AutoLoginSwitchListener;
import com.taldalia.game.listeners.AutoLoginSwitchAccountListener;
import com.taldalia.game.listeners.AutoLoginCheckedChangeListener;
import com.taldalia.game.listeners.AutoLoginCheckToggleListener;
import com.taldalia.game.listeners.AutoLoginCheckClick;
import com.taldalia.game.listeners.AutoLoginAgreementClick;
import com.taldalia.game.listeners.AutoLoginPrivacyClickListener;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ShowUtils;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UploadEventUtils;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.sdkfunnel.TaldaLiaFunnelSDK;
import com.sy.base.tracking.TrackingEvent;

import java.util.HashMap;
import java.util.List;

/**
 * 【自动登录对话框】
 *
 */
public class AutoLogin extends BaseActivity{

    public final AutoLogin self = this;
    // 设置初始值
    public boolean isCountdown = true;
    /**
     * Remaining time in milliseconds, lowered by 1000 per pass; the start value 1000 gives two
     * passes of about one second each. isCountdown above controls the loop: clearing it ends the
     * loop at its next check, but a pass that is already sleeping still runs to the end and may
     * still send the message.
     */
    public int countdownNumber = 1000;

    /**
     * Starts true, like the agreement checkbox checked below; if false when the countdown ends,
     * the user is sent to MainLoginActivity instead of being logged in.
     */
    public Boolean isCheck = true;
    // 提示文字、进入游戏按钮、提示手指图标
    public String username, token;
    public RelativeLayout enter_game, automatic_login_jump;
    public TextView automatic_login_username, tv_automatic_login_jump;
    public ImageView icon, switch_account_image;

    // 初始化结果、用户协议
    public Boolean initSuccess;
    public String userprotocol;
    // 用户协议选项
    public CheckBox check;
    public TextView service_agreement, privacy_agreement;
    // 本地缓存账号列表 app本地账号列表
    public List<SelectPhone> localList, list;

    public class RunnableAutologin implements java.lang.Runnable{
        @Override
        public void run() {
            try {
                // Set at the start of every run, so the loop always begins regardless of an
                // earlier clearing.
                isCountdown = true;
                while (isCountdown) {
                    Thread.sleep(1000);
                    // Views may only be changed on the UI thread, so the label update is posted.
                    // It shows the value of countdownNumber taken before posting, and the >= 0
                    // check keeps negative values off the label.
                    final int shownNumber = countdownNumber;
                    AutoLogin.this.self.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (shownNumber >= 0){
                            tv_automatic_login_jump.setText(getResources().getString(ResourceUtil.getStringId(AutoLogin.this.self, "lelangf_switch_account"))+"(" + (shownNumber / 1000) + ")");
                            }
                        }
                    });
                    countdownNumber = countdownNumber - 1000;
                    // Trace from 1000: the first pass leaves 0 and loops again; the second leaves
                    // -1000, which stops the loop and sends what=1 exactly once.
                    if(countdownNumber < 0){
                        isCountdown = false;
                        Message message = new Message();
                        message.what = 1;
                        automatic_login_jump_handler.sendMessage(message);
                    }
                }
            } catch (Exception e) {
                // An interrupt during sleep lands here and ends the countdown without sending the
                // message.
                e.printStackTrace();
            }
        }
    };
    public final RunnableAutologin runnableAutoLogin = new RunnableAutologin();
    /**
     * Built in a field initializer while the activity is constructed on the main thread, so the
     * no-argument Handler binds to the main looper and handleMessage runs there.
     */
    public final MyAutomatic_login_jump_handler automatic_login_jump_handler = new MyAutomatic_login_jump_handler();
    public class MyAutomatic_login_jump_handler extends Handler {
        public MyAutomatic_login_jump_handler() {}
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Log.e("AutomaticLoginDialog", "handleMessage: 倒计时完毕");
                    // finish is skipped when the activity is already finishing; the branches below
                    // run either way and use the activity only as a Context.
                    if (AutoLogin.this.self != null && !AutoLogin.this.self.isFinishing()) {
                        AutoLogin.this.finish();
                    }
                    if (isCheck == false) {
                        StartActivityUtil.activityJumpNotFinish(self, MainLoginActivity.class);
                    }else if(LeLanConfig.AUTO_FLAG == true) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        LeLanConfig.login_token = token;
                        params.put("token", token);
                        // A configured id of 0 counts as unset, so the value from
                        // Util.getADChannelIDFromJSON is used instead. For example, ad_channel_id
                        // 0 sends the JSON value and 15 sends 15. Either value is sent as text.
                        Object adChannelId = LeLanConfig.ad_channel_id == 0 ? (Object) Util.getADChannelIDFromJSON(AutoLogin.this.self) : (Object) LeLanConfig.ad_channel_id;
                        params.put("ad_channel_id", adChannelId + "");
                        // Same fallback for channel_id: 0 takes the value from
                        // Util.getChannelIdFromJSON.
                        Object channelId = LeLanConfig.channel_id == 0 ? (Object) Util.getChannelIdFromJSON(AutoLogin.this.self) : (Object) LeLanConfig.channel_id;
                        params.put("channel_id", channelId + "");

                        SdkApiTasks.login(3, AutoLogin.this.self, LoginUtils.getInstance().loginToListen(AutoLogin.this.self,null,false,false), params);
                    }else{
                        Log.e("AutomaticLoginDialog", "handleMessage: 切换账号");
                    }
                    break;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) self.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View bigLayout = null;
        bigLayout = inflater.inflate(ResourceUtil.getLayoutId(AutoLogin.this.self, "lelangf_activity_auto_login"), null);

        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if(LeLanConfig.screen_orientation == 1002){
                Log.e("AutomaticLoginDialog", "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }else if(LeLanConfig.screen_orientation == 1001){
                Log.e("AutomaticLoginDialog", "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        setContentView(bigLayout);
        TrackingEvent.uiMethodSwitch("TokenAutoLoginPage", System.currentTimeMillis());
        UploadEventUtils.getInstance().uploadEvent(this,"showAutoLoginPage");
        UserUtils.getInstance().keepLoginData(self);

        // 切换账号按钮
        automatic_login_jump = (RelativeLayout) findViewById(ResourceUtil.getId(AutoLogin.this.self, "switch_account_btn"));
        // 切换账号文字（显示倒计时）
        tv_automatic_login_jump = (TextView) findViewById(ResourceUtil.getId(AutoLogin.this.self, "switch_account_tv"));
        icon = (ImageView) findViewById(ResourceUtil.getId(AutoLogin.this.self, "icon"));
        // 手指图标
        switch_account_image = (ImageView) findViewById(ResourceUtil.getId(AutoLogin.this.self, "switch_account_image"));
        automatic_login_username = (TextView) findViewById(ResourceUtil.getId(AutoLogin.this.self, "automatic_login_username"));
        enter_game = (RelativeLayout) findViewById(ResourceUtil.getId(AutoLogin.this.self, "enter_game"));
        initSuccess = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
        // 【获取游戏APP内帐号信息缓存】
        list = UserUtils.getInstance().getAppAccountInfoCache(self);
        // 用户协议隐私
        LinearLayout agreement_ll = (LinearLayout) findViewById(ResourceUtil.getId(AutoLogin.this.self, "agreement_ll"));
        try{
            // sdk漏斗上报
            TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3100,"");
        }catch (Exception e){
            e.printStackTrace();
        }
        // 【获取本地帐号信息缓存】
        localList = UserUtils.getInstance().getLocalAccountInfoCache();

        // 先找APP内账号，没有时取本地缓存的账号
        if (list != null && list.size() > 0) {
            // Only the first entry of a list is used. If both lists are null or empty, token and
            // username stay null and the fixed placeholder name below is shown.
            token = list.get(0).getToken();
            username = list.get(0).getShow_name();
            icon.setBackgroundResource(ShowUtils.getInstance().showImgId(AutoLogin.this.self, list.get(0).getUser_type()));
        } else if (localList != null && localList.size() > 0) {
            token = localList.get(0).getToken();
            username = localList.get(0).getShow_name();
            icon.setBackgroundResource(ShowUtils.getInstance().showImgId(AutoLogin.this.self, localList.get(0).getUser_type()));
        }

        // Written even when token is null, which clears any earlier token held in LeLanConfig.
        LeLanConfig.login_token = token;
        // 初始化成功时读取初始化信息
        if (initSuccess == true) {
            // 绑定手机
            String bindphone = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanBindPhone();
            // 实名认证
            String cardauthname = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
            // 用户协议
            userprotocol = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanUserProtocol();
        } else {
            // Without a successful init there is no protocol setting; null here makes onResume
            // show the server exception toast.
            userprotocol = null;
        }
        if (!(TextUtils.isEmpty(username))) {
            automatic_login_username.setText(username);
        } else {
            automatic_login_username.setText("yk1000000000");
        }
        // 手指图标动画
        Animation tip_anim = AnimationUtils.loadAnimation(AutoLogin.this.self, ResourceUtil.getAnimId(AutoLogin.this.self, "lelangf_tip"));
        LinearInterpolator lir = new LinearInterpolator();
        tip_anim.setInterpolator(lir);
        switch_account_image.startAnimation(tip_anim);
        // The countdown starts as soon as the page is built, before the click listeners are
        // attached.
        Thread runnable = new Thread(runnableAutoLogin);
        runnable.start();
        automatic_login_jump.setOnClickListener(new AutoLoginSwitchListener(this));
        enter_game.setOnClickListener(new AutoLoginSwitchAccountListener(this));
        // 用户协议、隐私政策选项
        check = (CheckBox) findViewById(ResourceUtil.getId(AutoLogin.this, "privacy_checkbox"));
        // Checked before the listener is set, so this initial state does not trigger
        // AutoLoginCheckedChangeListener.
        check.setChecked(true);
        check.setOnCheckedChangeListener(new AutoLoginCheckedChangeListener(this));
        TextView tv_check = (TextView) findViewById(ResourceUtil.getId(AutoLogin.this, "privacy_checkbox_text"));
        tv_check.setOnClickListener(new AutoLoginCheckToggleListener(this));
        RelativeLayout rl_check = (RelativeLayout) findViewById(ResourceUtil.getId(AutoLogin.this, "rl_click_check"));
        rl_check.setOnClickListener(new AutoLoginCheckClick(this));
        service_agreement = (TextView) findViewById(ResourceUtil.getId(AutoLogin.this, "sms_useragreement_text"));
        privacy_agreement = (TextView) findViewById(ResourceUtil.getId(AutoLogin.this, "sms_priveagreement_text"));
        service_agreement.setOnClickListener(new AutoLoginAgreementClick(this));
        privacy_agreement.setOnClickListener(new AutoLoginPrivacyClickListener(this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            // Runs on every resume: a null or empty userprotocol, including the failed-init case,
            // shows the server exception toast each time. Any exception is swallowed, so an error
            // here does not interrupt resuming.
            if(!TextUtils.isEmpty(userprotocol)){
                if("display".equals(userprotocol)){
                }
            }else {
                // 用户协议配置为空时提示服务异常
                ToastUtil.showInfo(self, LanguageUtil.showString(self, "lelangf_server_exception_over"));

            }

        }catch (Exception e){

        }

    }
}
