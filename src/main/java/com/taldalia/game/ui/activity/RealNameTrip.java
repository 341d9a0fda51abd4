/*
 * Shows a real-name reminder in one of two modes chosen by the "is_pay" intent extra. Without it,
 * the screen shows the visitor-time-used-up message with a single confirm button; with it, the
 * screen shows the recharge-blocked message with cancel and confirm buttons. The layout's back
 * control is hidden and the back key is ignored, so the screen is left only through its buttons.
 * The listener classes behind those buttons receive this activity and can read isPay and
 * payParams.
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
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LeLanPayParams;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listeners.CancelRealNameClick;
import com.taldalia.game.listeners.RealNamePayClick;
import com.taldalia.game.listeners.RealNameClickListener;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.log.LeLanLog;

public class RealNameTrip extends BaseActivity {

    public final RealNameTrip activity = this;
    public Button cancelButton;
    public Button confirmButton;
    public Button confirmTwoButton;

    public TextView hintText;

    public final static int DEFAULT_MODE = 0;
    //判断是否是支付的提示
    public boolean isPay = false;
    //支付需要的参数
    public LeLanPayParams payParams;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Empty so the back key cannot dismiss the reminder.
     */
    @Override
    public void onBackPressed() {


}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife RealNameTrip onCreate");
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(ResourceUtil.getLayoutId(activity, "lelangf_activity_visitor_bingding"), null);
        //针对8.0处理特殊处理
        if(Build.VERSION.SDK_INT!= 26){
            if(LeLanConfig.screen_orientation==1002){
            Log.e("RealNameTrip", "onCreate: 横屏");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }else if(LeLanConfig.screen_orientation==1001){
                Log.e("RealNameTrip", "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(contentView);

        //获取是否是支付的提示
        isPay = this.getIntent().getBooleanExtra("is_pay",false);
        payParams = (LeLanPayParams) this.getIntent().getSerializableExtra("pay_payparams");

        TextView titleText = (TextView)findViewById(ResourceUtil.getId(activity, "title"));
        titleText.setText(getResources().getString(ResourceUtil.getStringId(activity,"lelangf_real_name_trips")));
        LinearLayout goBackButton = (LinearLayout) findViewById(ResourceUtil.getId(activity, "goback"));
        // Hiding the back control leaves the buttons below as the only way out.
        goBackButton.setVisibility(View.GONE);

        hintText=(TextView)findViewById(ResourceUtil.getId(activity, "exercise_show"));
        cancelButton=(Button)findViewById(ResourceUtil.getId(activity, "real_name_trip_cancel"));
        cancelButton.setOnClickListener(new CancelRealNameClick(RealNameTrip.this));
        confirmButton=(Button)findViewById(ResourceUtil.getId(activity, "real_name_trip_confirm"));
        confirmTwoButton = (Button) findViewById(ResourceUtil.getId(activity, "real_name_trip_confirm_two"));

        if (!isPay){

            String leLanVisitorDuration = LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitorDuration();
            String text2 = "您的游戏体验时长已达"+leLanVisitorDuration+"分钟，登记实名信息后可深度体验。";
            SpannableString spannableString2 = new SpannableString(text2);
            // The 10-character prefix puts the duration at index 10, and the span ends at its
            // length plus 12, so the two characters after the number are coloured too; "30"
            // colours indices 10 to 14.
            spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#f27048")), 10,leLanVisitorDuration.length()+12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            hintText.setText(spannableString2);

            // Only confirmTwoButton is shown in this mode.
            cancelButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            confirmTwoButton.setVisibility(View.VISIBLE);
        }else{

            hintText.setText("根据国家规定，未实名认证的账号不得进行充值，请及时登记实名信息。");
            cancelButton.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
            confirmTwoButton.setVisibility(View.GONE);
        }

        // Both confirm listeners are always attached; the button hidden with GONE in each mode
        // never receives clicks.
        confirmButton.setOnClickListener(new RealNamePayClick(RealNameTrip.this));

        confirmTwoButton.setOnClickListener(new RealNameClickListener(this));



    }







    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Touch notifications need no handling on this screen.
     */
    @Override
    public void gettouchlistenersuccess(Boolean success) {

    }


}
