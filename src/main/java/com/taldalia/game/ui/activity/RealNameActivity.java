/*
 * Collects a name and an ID number for real-name verification, hands the views to listener objects
 * built with this activity, and handles the server's answer in authenticationListener. onCreate
 * must run first, because the listeners and the result handler use the views, intent extras and
 * init values that it stores in public fields. On success the handler records verification and
 * adulthood in LeLanConfig, may send a minor to NoGrowUpCanNotEnter inside a configured time
 * window, and then closes activities to return to the game or resume a pending payment. On failure
 * it retries after a token refresh, shows the remaining attempts, or shows a help dialog or a
 * toast.
 */
package com.taldalia.game.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.AuthenticationInfo;
import com.taldalia.game.bean.LeLanPayParams;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.dialog.ServiceGuideDialog;
import com.taldalia.game.listeners.RealNameIdClearClickListener;
import com.taldalia.game.listeners.RealNameHelpClickListener;
import com.taldalia.game.listeners.RealNameSubmitListener;
import com.taldalia.game.listeners.RealNameServiceListener;
import com.taldalia.game.listeners.RealNameIdFocus;
import com.taldalia.game.listeners.RealNameIdTextWatcher;
import com.taldalia.game.listeners.RealNameNameFocus;
import com.taldalia.game.listeners.RealNameIdNumberTextWatcher;
import com.taldalia.game.listeners.RealNameNameClearClickListener;
import com.taldalia.game.task.AuthenticationPostExecute;
import com.taldalia.game.task.AuthenticationTask;
import com.taldalia.game.task.SdkApiTasks;
import com.taldalia.game.listener.AuthenticationListener;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.DateUtil;
import com.taldalia.game.utils.GeneralUtils;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.PayUtils;
import com.taldalia.game.utils.RefreshTokenUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SDKTimesUtils;
import com.taldalia.game.utils.ShowUtils;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.TapTapUtils;
import com.taldalia.game.utils.TimeUtils;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UploadEventUtils;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.sdkfunnel.TaldaLiaFunnelSDK;
import com.sy.base.tracking.TrackingEvent;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Real-name entry screen; every field is public and is null until onCreate assigns it.
 */
public class RealNameActivity extends BaseActivity {



    public EditText nameEdit;
    public EditText idNumberEdit;
    public ImageView nameDeleteButton;
    public ImageView idNumberDeleteButton;
    public TextView affirmButton;
    public TextView titleView;

    /**
     * Never assigned in this class; the token-refresh retry resends whatever they hold as card_id
     * and card_name.
     */
    public String cardId, cardName;
    public boolean isHint;
    /**
     * Copied from the init info; when false, authName, cardAuthName and authPay are all set to
     * null.
     */
    public Boolean resultFlag;
    public String authName;
    public String cardAuthName;
    public String authPay;
    public TextView verifyTextView;
    /**
     * Lets the inner listener classes and anonymous callbacks refer to this activity without
     * qualifying it.
     */
    public final RealNameActivity activity = this;
    public LeLanPayParams payParams;
    /**
     * From the is_pay extra (default false); decides how a successful verification ends.
     */
    public boolean isPay;
    @Override
    public final void gettouchlistenersuccess(Boolean b) {
        nameEdit.clearFocus();
        nameDeleteButton.setVisibility(View.GONE);
        idNumberEdit.clearFocus();
        idNumberDeleteButton.setVisibility(View.GONE);
    }

    public LinearLayout helpLayout;
    public ImageView imageView;
    /**
     * loginToken is copied from LeLanConfig once in onCreate; openMode stays null unless the
     * openmode extra is present.
     */
    public String loginToken,openMode;
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout name first goes through transGoldLayoutName, and its resource id is then
        // looked up by name at runtime.
        View view = inflater.inflate(ResourceUtil.getLayoutId(activity, LayoutUtils.getInstance().transGoldLayoutName(activity,"lelangf_activity_real_name")), null);
        // Orientation is requested only when the API level is not 26; 1002 gives sensor landscape,
        // 1001 gives portrait, and any other value keeps the default.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // 横屏
            if (LeLanConfig.screen_orientation == 1002) {
                Log.e("RealNameActivity", "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            // 竖屏
            else if (LeLanConfig.screen_orientation == 1001) {
                Log.e("RealNameActivity", "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        //实名
        TrackingEvent.uiKycShow(System.currentTimeMillis());
        // Must come before the findViewById calls below, or they would return null.
        setContentView(view);
        // Wrapped so that a failing funnel report cannot abort the page setup.
        try {
            TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(6100,"");
        } catch (Exception e) {
            e.printStackTrace();
        }

        UploadEventUtils.getInstance().uploadEvent(this, "showRealNamePage");

        if(getIntent().getStringExtra("openmode")!=null){
            openMode = getIntent().getStringExtra("openmode");
        }

        // May be null; the payment resume on success checks for that before using it.
        payParams = (LeLanPayParams) getIntent().getSerializableExtra("pay_payparams");
        isPay = getIntent().getBooleanExtra("is_pay",false);
        isHint = getIntent().getBooleanExtra("is_hint", false);
        nameDeleteButton = (ImageView) findViewById(ResourceUtil.getId(activity, "realname_namedelete"));
        idNumberDeleteButton = (ImageView) findViewById(ResourceUtil.getId(activity, "realname_identitynumberdelete"));
        nameEdit = (EditText) findViewById(ResourceUtil.getId(activity, "realname_ed"));
        idNumberEdit = (EditText) findViewById(ResourceUtil.getId(activity, "identitynumber_ed"));
        affirmButton = (TextView) findViewById(ResourceUtil.getId(activity, "affirm"));
        LinearLayout llGoBack = (LinearLayout) findViewById(ResourceUtil.getId(activity, "goback"));
        // The back button is hidden, and onKeyDown swallows the back key, so submitting is the
        // only way forward from this screen.
        llGoBack.setVisibility(View.GONE);
        helpLayout = (LinearLayout)findViewById(ResourceUtil.getId(activity,"help_imageview_ll"));
        helpLayout.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(ResourceUtil.getId(activity, "title"));
        imageView = (ImageView) findViewById(ResourceUtil.getId(activity,"image"));
        titleView.setText(LanguageUtil.showString(activity,"lelangf_real_name"));
        imageView.setVisibility(View.INVISIBLE);
        titleView.setVisibility(View.VISIBLE);
        TextView ttitle = (TextView) findViewById(ResourceUtil.getId(activity, "title"));
        ttitle.setText(LanguageUtil.showString(this,"lelangf_real_name"));
        verifyTextView = (TextView) findViewById(ResourceUtil.getId(activity, "tv_verify"));
        resultFlag = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
        verifyTextView.setText(ShowUtils.getInstance().underLineText(verifyTextView.getText().toString()));
        if (resultFlag){
            authName = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName();
            cardAuthName = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
            authPay = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthPay();
        }else {
            authName = null;
            cardAuthName = null;
            authPay = null;
        }
        //获取焦点监听
        nameEdit.setOnFocusChangeListener(new RealNameIdFocus(activity));
        //输入框输入的实时监听
        nameEdit.addTextChangedListener(new RealNameIdTextWatcher(activity));
        //获取焦点监听
        idNumberEdit.setOnFocusChangeListener(new RealNameNameFocus(activity));
        //输入框输入的实时监听
        idNumberEdit.addTextChangedListener(new RealNameIdNumberTextWatcher(activity));
        nameDeleteButton.setOnClickListener(new RealNameNameClearClickListener(activity));
        idNumberDeleteButton.setOnClickListener(new RealNameIdClearClickListener(activity));
        loginToken = LeLanConfig.login_token;
        // A game-triggered verification forces cardAuthName to "display", overriding both the init
        // value and the null set when resultFlag is false.
        if (getIntent().getBooleanExtra("isGameRealName",false)){
            cardAuthName = "display";
        }
        helpLayout.setOnClickListener(new RealNameHelpClickListener(this));
        affirmButton.setOnClickListener(new RealNameSubmitListener(activity));
        verifyTextView.setOnClickListener(new RealNameServiceListener(activity));

    }



    /**
     * Shared instance, so a retried request after a token refresh reports its result back to this
     * same handler.
     */
    public final AuthenticationListener authenticationListener = new AuthenticationResultListener();

    /**
     * Branches on the result code: 0 and 2207 take the success path, 1003 retries, 2210 opens the
     * failure page, and any other code shows help.
     */
    private class AuthenticationResultListener implements AuthenticationListener {

        @Override
        public void getauthenticationsuccess(AuthenticationInfo data) {
            // Runs for every code, so the submit button is usable again after any answer.
            affirmButton.setClickable(true);
            int code = data.getCode();
            String message = data.getMessage();

            // Used only as the tracking payload; if a put fails, the exception is ignored and the
            // object keeps whatever was added before it.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("error_code",code);
                jsonObject.put("msg",message);
            }catch (Exception e){

            }
            if (code == 0 || code == 2207) {
                TrackingEvent.apiKycResult(1,jsonObject.toString(),System.currentTimeMillis());
                try {
                    TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(6110,"");
                    TapTapUtils.getInstance().update(activity);
                }catch (Exception e){
                    e.printStackTrace();
                }
                UploadEventUtils.getInstance().uploadEvent(activity, "showSelectServerPage");

                SDKTimesUtils.getInstance().uploadingSDKTime();

                ToastUtil.showInfo(activity, LanguageUtil.showString(activity, "lelangf_bind_real_name_success"));
                LeLanConfig.is_real = true;
                // Age is checked only when data is present; without data IS_GROW_UP keeps its
                // previous value.
                if(data.getData()!=null){
                    if (data.getData().getAge() < 18){
                        try {
                            // Both limits are parsed from the init info; a parse or lookup failure
                            // jumps to the catch below, which still starts the "2" time tracking
                            // when the adult flag is "display".
                            long start_time = DateUtil.getStringToDate(LeLanSDK.getInstance().getLeLanInitInfo().getLelanNonage_time_st(),"yyyy-MM-dd HH:mm:ss");
                            long end_time = DateUtil.getStringToDate(LeLanSDK.getInstance().getLeLanInitInfo().getLelanNonage_time_end(),"yyyy-MM-dd HH:mm:ss");
                            long currentTime = 0;
                            // ts is in seconds and is scaled to milliseconds, so a ts of 60 gives
                            // 60000; an empty ts gives 0.
                            if(TextUtils.isEmpty(LeLanSDK.getInstance().getLoginData().getData().getTs())){
                                currentTime = 0;
                            }else {
                                currentTime = Long.parseLong(LeLanSDK.getInstance().getLoginData().getData().getTs())*1000;
                            }
                            // The time-window check and the "2" tracking run only when the adult
                            // flag equals "display"; otherwise the minor simply goes on.
                            if("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanAdult())){
                                // Both limits must be positive. Their hour and minute are then
                                // compared with currentTime. Inside the window the minor is sent
                                // to NoGrowUpCanNotEnter, and the return skips IS_GROW_UP, the
                                // callback and the closing steps below.
                                if(start_time>0&&end_time>0){
                                    if(TimeUtils.isCurrentInTimeScope(TimeUtils.getTime(start_time).hour,TimeUtils.getTime(start_time).minute,TimeUtils.getTime(end_time).hour,TimeUtils.getTime(end_time).minute,currentTime)){
                                        StartActivityUtil.activityJumpAndFinish(RealNameActivity.this,NoGrowUpCanNotEnter.class);
                                        return;
                                    }else {
                                        SDKTimesUtils.getInstance().getSDKTimes(RealNameActivity.this,"2");
                                    }
                                }else {
                                    SDKTimesUtils.getInstance().getSDKTimes(RealNameActivity.this,"2");
                                }
                            }
                        }catch (Exception e){
                            if("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanAdult())){
                                SDKTimesUtils.getInstance().getSDKTimes(RealNameActivity.this,"2");
                            }
                        }
                        // Reached for minors who were not blocked, including after the catch
                        // above.
                        LeLanConfig.IS_GROW_UP = false;
                    }else {
                        LeLanConfig.IS_GROW_UP = true;
                    }
                }
                // Passes the verification result to the game callback under message type 12.
                GeneralUtils.sendMessageToCallback(12, data);
                ToastUtil.showInfo(activity, "实名认证成功");
                // Not paying: a game-triggered verification closes everything except
                // ForumActivity; otherwise all activities close and the login user info is
                // uploaded. Paying: all activities close and the payment is resumed when payParams
                // is present.
                if (!isPay){
                    if (getIntent().getBooleanExtra("isGameRealName",false)){
                        ActivityUtil.getInstance().finishAllActivityExcept(ForumActivity.class);
                    }else {
                        ActivityUtil.getInstance().finishAllActivity();
                        SdkApiTasks.uploadUserInfo(LeLanSDK.getInstance().getLoginData());
                    }
                }else {
                    //返回支付页面
                    ActivityUtil.getInstance().finishAllActivity();
                    if (payParams!=null){
                        PayUtils.getInstance().isRealPay(activity,payParams);
                    }
                }

            }
            else if(code==1003){
                TrackingEvent.apiKycResult(0,jsonObject.toString(),System.currentTimeMillis());
                try {
                    TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(6130,"");
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Gets a new token, then resends the same card values through a fresh
                // AuthenticationTask whose result comes back to authenticationListener, so a
                // repeated 1003 leads to another refresh.
                RefreshTokenUtils.getInstance().refreshToken(new RefreshTokenUtils.RefreshListener() {
                    @Override
                    public void onRefreshSuccess(String token) {
                        LeLanLog.d("RealNameActivity refreshTokenListener success");
                        HashMap<String, String> sMap = new HashMap<>();
                        sMap.put("card_id", cardId);
                        sMap.put("card_name", cardName);
                        sMap.put("token", token);
                        LeLanAsyncTask.newBuilder()
                                .setDoInBackground(new AuthenticationTask(sMap))
                                .setPostExecute(new AuthenticationPostExecute(authenticationListener))
                                .start();
                    }

                    @Override
                    public void onRefreshFailure(int error_code, String msg) {
                        // A refresh failure ends the retry and only shows the failure message.
                        ToastUtil.showInfo(activity,"message="+msg);
                    }

                });
            }else if (code == 2210) {
                TrackingEvent.apiKycResult(0,jsonObject.toString(),System.currentTimeMillis());
                try {
                    TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(6130,"");
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The failure page gets the surplus count as remain_time; without data only the
                // server message is shown.
                if(data.getData() !=null){
                    Intent intent = new Intent(activity,RealNameFailureActivity.class);
                    intent.putExtra("remain_time",data.getData().getSurplus_cnt());
                    startActivity(intent);
                }else {
                    ToastUtil.showInfo(activity, message);
                }

            } else {
                TrackingEvent.apiKycResult(0,jsonObject.toString(),System.currentTimeMillis());
                try {
                    TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(6130,"");
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    // The link from the response is preferred; an empty or missing one falls back
                    // to the default help link from the init info.
                    String helpLink = data.getData()!=null? data.getData().getHelp_link():"";
                    String link = TextUtils.isEmpty(helpLink) ? LeLanSDK.getInstance().getLeLanInitInfo().getLelanDefaultHelpLink() : helpLink;

                    // 没有help_link，黑标message显示
                    if (TextUtils.isEmpty(link)) {
                        ToastUtil.showInfo(activity, message);
                    } else {
                        ServiceGuideDialog.ServiceGuideBuilder builder = new ServiceGuideDialog.ServiceGuideBuilder(activity);
                        // The cancel listener does nothing itself.
                        builder.closeClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 无操作
                            }
                        };
                        builder.jumpServiceClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The link is worked out again at click time in the same way, and
                                // ACTION_VIEW passes it to whatever app handles it.
                                String dataLink = data.getData()!=null? data.getData().getHelp_link():"";
                                String targetLink = TextUtils.isEmpty(dataLink) ? LeLanSDK.getInstance().getLeLanInitInfo().getLelanDefaultHelpLink() : dataLink;
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetLink));
                                activity.startActivity(intent);
                            }
                        };
                        builder.contentView.setText(message);
                        builder.titleView.setText("温馨提示");
                        Dialog dialog = builder.create();
                        // The dialog is shown only while the activity is not finishing, since the
                        // result can arrive after it has begun to close.
                        if (!isFinishing()) {
                            dialog.show();
                        }
                    }


                }catch(Exception e){
                    ToastUtil.showInfo(activity, message);
                }

            }
        }

        @Override
        public void getauthenticationerror() {
            affirmButton.setClickable(true);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the screen cannot be dismissed; all other keys go to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回拦截
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
