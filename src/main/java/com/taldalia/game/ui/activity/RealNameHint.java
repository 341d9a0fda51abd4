/*
 * Shows the real-name prompt for a visitor account and closes itself when no prompt is needed.
 * onResume decides whether the screen stays open from the SDK init info, the global LeLanConfig
 * flags and the launching intent. It then builds the remaining-play-time hint with coloured
 * numbers and gives this activity to listener classes for the name and ID inputs. Those listeners
 * work through the public views and fields. The submission result comes back through
 * authenticationListener, which updates the global real-name and adult flags and notifies the game
 * callback. On an expired token it refreshes the token and resubmits the same data.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.task.AuthenticationPostExecute;
import com.taldalia.game.task.AuthenticationTask;
import com.taldalia.game.task.SdkApiTasks;
import com.taldalia.game.listeners.GoBackClickListener;
import com.taldalia.game.listeners.NameFocusListener;
import com.taldalia.game.listeners.RealNameTextWatcher;
import com.taldalia.game.listeners.RealNameFocusListener;
import com.taldalia.game.listeners.RealNameHintIdTextWatcher;
import com.taldalia.game.listeners.RealNameClearClickListener;
import com.taldalia.game.listeners.RealNameFieldClearListener;
import com.taldalia.game.listeners.RealNameSubmitClick;
import com.taldalia.game.listener.AuthenticationListener;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.GeneralUtils;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.RefreshTokenUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SDKTimesUtils;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;

public class RealNameHint extends BaseActivity {
    /**
     * Public self reference, so the listener classes in another package and the anonymous
     * authenticationListener can use this activity as a Context.
     */
    public final RealNameHint activity = this;
    public TextView hintText;

    public ImageView nameClearIcon;
    public ImageView idNumberClearIcon;

    public EditText nameInput;//姓名
    public EditText idNumberInput;//身份证号码

    public TextView confirmButton;

    /**
     * realName and idNumber are read again when a token refresh triggers a resubmission, so they
     * must still hold the values of the submission in flight.
     */
    public String realName;//真实姓名
    public String idNumber;//身份证号
    /**
     * Copied from LeLanConfig.login_token on every onResume, so it follows the global token rather
     * than the value at creation.
     */
    public String login_token;

    @Override

    public void gettouchlistenersuccess(Boolean success) {
        // Drops focus from both inputs and hides both clear icons; the success argument is never
        // consulted.
        nameInput.clearFocus();
        nameClearIcon.setVisibility(View.GONE);
        idNumberInput.clearFocus();
        idNumberClearIcon.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife RealNameHint onCreate");
        // Inflating with a null root means the root's XML layout_* attributes have no parent to
        // apply to; setContentView then gives the view default full-size params.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(ResourceUtil.getLayoutId(activity, "lelangf_activity_real_name_hint"), null);
        // No orientation is requested on API 26; otherwise config value 1002 locks to sensor
        // landscape, 1001 to portrait, and any other value leaves the default orientation.
        if(Build.VERSION.SDK_INT!= 26){
            if(LeLanConfig.screen_orientation==1002){
                Log.e("RealNameHint", "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }else if(LeLanConfig.screen_orientation==1001){
                Log.e("RealNameHint", "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(contentView);


    }



    /**
     * Remaining minutes from the "duration" extra; 0, also the default when the extra is missing,
     * selects the time-used-up message and turns off the mismatch check.
     */
    public int remainingDuration;

    @Override
    public void onResume() {
        super.onResume();


        // All checks and view wiring run in onResume, so they run again each time the screen
        // returns to the front, including after onNewIntent replaces the extras. finish() only
        // schedules closing, so the statements after each finish() still run in this pass. The
        // success handler sets is_real, so the next resume closes the screen.
        if(LeLanConfig.is_real){
            finish();
        }
        String leLanVisitorDurations = LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitorDuration();

        //是否有查询时长
        if (TextUtils.isEmpty(leLanVisitorDurations)) {
            finish();
        }else{
            if (!"0".equals(leLanVisitorDurations)){

                //查询时长
                int leLanvisitorinquiryduration = Integer.parseInt(leLanVisitorDurations);
                remainingDuration=this.getIntent().getIntExtra("duration",0);
                //已经进行的时间长度（通过认证的时间长度）
                String lelanauthnameduration = "0";
                // A missing auth-name duration counts as 0 minutes.
                lelanauthnameduration = !TextUtils.isEmpty(LeLanSDK.getInstance().getLeLanInitInfo().getLelanAuthNameDuration())
                        ?LeLanSDK.getInstance().getLeLanInitInfo().getLelanAuthNameDuration(): "0";

                // Example: visitor duration 60 and auth-name duration 20 give 40; 20 and 30 give
                // -10, which the next step clamps to 0.
                int gametime = leLanvisitorinquiryduration - Integer.parseInt(lelanauthnameduration);


                //剩余游戏时长
                int remainingTime =  gametime < 0 ? 0 : gametime;

                //传入的剩余时长与计算结果不一致时关闭页面
                if(remainingTime!=remainingDuration && remainingDuration!=0){
                    finish();
                }

                //是否勾选访客
                if ("hidden".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitor())) {
                    finish();
                }

                hintText=(TextView)findViewById(ResourceUtil.getId(activity, "exercise_show"));//游玩时长提示

                TextView titleText = (TextView)findViewById(ResourceUtil.getId(activity, "title"));
                titleText.setText(getResources().getString(ResourceUtil.getStringId(activity,"lelangf_real_name")));
                LinearLayout goBackButton = (LinearLayout) findViewById(ResourceUtil.getId(activity, "goback"));


                goBackButton.setOnClickListener(new GoBackClickListener(this));
                // The span offsets below depend on this exact wording: 18 characters come before
                // the visitor duration and 18 more come between it and the remaining minutes. Any
                // change to the text must update those numbers.
                String text = "根据国家相关规定，未提交实名信息仅有"+leLanVisitorDurations+"分钟游戏体验时间，当前剩余体验时间为" + remainingDuration + "分钟；认证实名信息后可深度体验游戏。";
                SpannableString spannableString = new SpannableString(text);
                // With duration "30", characters 18 to 20 are coloured.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#f27048")), 18, 18+leLanVisitorDurations.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Zero remaining minutes swap in the used-up message; its 10-character prefix puts
                // the coloured duration at 10 up to 10 plus its length.
                if (remainingDuration==0){
                    String text2 = "您的游戏体验时长已达" +  LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitorDuration()+ "分钟，认证实名信息后可深度体验游戏，享受健康游戏生活。";
                    SpannableString spannableString2 = new SpannableString(text2);
                    spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#f27048")), 10, 10+LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitorDuration().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    hintText.setText(spannableString2);

                }else{
                    // Example: duration "30" and remaining 25 give i = 18+2+18 = 38, so characters
                    // 38 to 40, the "25", are coloured.
                    int i=18+leLanVisitorDurations.length()+18;
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#f27048")),i,i+String.valueOf(remainingDuration).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    hintText.setText(spannableString);
                }

            }
            else
                finish();
        }

        String openmode=this.getIntent().getStringExtra("openmode");
        if(openmode!=null){
            openmode=getIntent().getStringExtra("openmode");
        }

        Boolean ishint=this.getIntent().getBooleanExtra("is_hint",false);


        // Views are found by resource name through ResourceUtil at runtime, and each listener
        // below gets this activity so it can reach these public views and fields.
        nameClearIcon = (ImageView)findViewById(ResourceUtil.getId(activity, "realname_namedelete"));
        idNumberClearIcon = (ImageView)findViewById(ResourceUtil.getId(activity, "realname_identitynumberdelete"));
        nameInput = (EditText)findViewById(ResourceUtil.getId(activity, "realname_ed"));
        idNumberInput = (EditText)findViewById(ResourceUtil.getId(activity, "identitynumber_ed"));
        confirmButton = (TextView)findViewById(ResourceUtil.getId(activity, "affirm"));

        if (Boolean.valueOf(LeLanSDK.getInstance().getLeLanInitInfo().isResult())){
            String cardauthname = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName();
            String lelancardauthname=LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
            String lelanAuthPay = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthPay();
        }
        // Each input gets its own focus and text listener class, and each clear icon its own click
        // listener.
        nameInput.setOnFocusChangeListener(new NameFocusListener(RealNameHint.this));
        nameInput.addTextChangedListener(new RealNameTextWatcher(RealNameHint.this));
        idNumberInput.setOnFocusChangeListener(new RealNameFocusListener(RealNameHint.this));
        idNumberInput.addTextChangedListener(new RealNameHintIdTextWatcher(RealNameHint.this));
        nameClearIcon.setOnClickListener(new RealNameClearClickListener(RealNameHint.this));
        idNumberClearIcon.setOnClickListener(new RealNameFieldClearListener(RealNameHint.this));
        login_token = LeLanConfig.login_token;

        Boolean isGameRealName = getIntent().getBooleanExtra("isGameRealName",false);
        // The submit listener is attached only after every view field has been assigned.
        confirmButton.setOnClickListener(new RealNameSubmitClick(RealNameHint.this));

    }



    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Left empty so the back key cannot dismiss the prompt.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Replaces the stored intent so the next onResume and the result handler read the new
     * "duration" and "isGameRealName" extras instead of the launching ones.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }


    /**
     * Receives the outcome of an AuthenticationTask; both callbacks first make the confirm button
     * clickable again so another submission is possible.
     */
    public final AuthenticationListener authenticationListener = new AuthenticationListener() {

        @Override
        public void getauthenticationsuccess(AuthenticationInfo authenticationInfo) {
            confirmButton.setClickable(true);
            int code = authenticationInfo.getCode();
            String message = authenticationInfo.getMessage();
            if (code == 0) {
                SDKTimesUtils.getInstance().uploadingSDKTime();
                ToastUtil.showInfo(activity,LanguageUtil.showString(activity,"lelangf_bind_real_name_success"));
                // Setting the global real-name flag makes any later onResume of this screen finish
                // at once.
                LeLanConfig.is_real=true;
                if(authenticationInfo.getData()!=null){

                    // Ages under 18 clear the adult flag and, when the adult setting is "display",
                    // call getSDKTimes with "2"; 18 and over set it. A null data block leaves the
                    // flag unchanged.
                    if(authenticationInfo.getData().getAge()<18){
                        LeLanConfig.IS_GROW_UP=false;
                        if("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanAdult()))
                            SDKTimesUtils.getInstance().getSDKTimes(RealNameHint.this,"2");
                    }else{
                        LeLanConfig.IS_GROW_UP=true;
                    }
                }
                // Callback message 12 reports success to the game; message 13 below reports any
                // code not handled here.
                GeneralUtils.sendMessageToCallback(12, authenticationInfo);

                Boolean isGameRealName = getIntent().getBooleanExtra("isGameRealName",false);
                // When the "isGameRealName" extra is set, every activity except ForumActivity is
                // finished; otherwise the login data is uploaded as user info.
                if(isGameRealName){
                    ActivityUtil.getInstance().finishAllActivityExcept(ForumActivity.class);
                }else{
                    SdkApiTasks.uploadUserInfo(LeLanSDK.getInstance().getLoginData());
                }

            }else if (code== 2210 ){
                if (authenticationInfo.getData() != null ){
                    Intent intent = new Intent(RealNameHint.this, RealNameFailureActivity.class);
                    intent.putExtra("remain_time",authenticationInfo.getData().getSurplus_cnt());
                    startActivity(intent);
                }else {
                    ToastUtil.showInfo(activity,message);
                }

            }else if(code==1003){

                // Code 1003 refreshes the token and resubmits the stored realName and idNumber
                // with the new token. It passes this same listener, so the resubmission's result
                // returns here, and another 1003 refreshes again.
                RefreshTokenUtils.getInstance().refreshToken(new RefreshTokenUtils.RefreshListener() {
                    @Override
                    public void onRefreshSuccess(String token) {
                        //使用新token重新提交数据
                        LeLanLog.d("RealNameActivity refreshTokenListener success");
                        HashMap<String, String> hashMap = new HashMap();
                        hashMap.put("card_id", idNumber);
                        hashMap.put("card_name", realName);
                        hashMap.put("token",token);
                        LeLanAsyncTask.newBuilder()
                                .setDoInBackground(new AuthenticationTask(hashMap))
                                .setPostExecute(new AuthenticationPostExecute(authenticationListener))
                                .start();

                    }
                    @Override
                    public void onRefreshFailure(int code, String message) {
                        // A failed refresh only shows its message; the button was already made
                        // clickable at the top.
                        ToastUtil.showInfo(activity,"message="+message);
                    }
                });
            }else{
                GeneralUtils.sendMessageToCallback(13, authenticationInfo);
                LeLanLog.d("RealNameActivity error"+authenticationInfo.toString());
                ToastUtil.showInfo(activity,message);
            }
        }

        @Override
        public void getauthenticationerror() {
            // The error path only re-enables the button, with no toast or callback.
            confirmButton.setClickable(true);
        }
    };




}
