/*
 * Shows the screen that follows a successful registration. onCreate inflates the layout and
 * applies the configured orientation. It then reads the name, password, phone number and real-name
 * flag from the launching intent, and calls initview to fill the views. initview uses the SDK init
 * info to decide whether the logo appears, and shows a server-exception toast when no logo state
 * is available. The login button gets an AccountSuccessClickListener that receives this activity.
 * Each time window focus changes, a screenshot of the activity is captured and saved locally.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listeners.AccountSuccessClickListener;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.bitmaputil.BitmapUtils;

import java.io.IOException;

public class AccountRegesterSuccess extends BaseActivity {
    public final AccountRegesterSuccess activity = this;

    public TextView nameText;
    public TextView passwordText;
    public String userName;
    public String password;
    public ImageView logoImage;
    public String logoState;
    public Boolean isReal;
    public String cardAuthName;
    public String bindPhone;
    public String phoneNumber;
    private boolean shotSaved;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(ResourceUtil.getLayoutId(activity, "lelangf_activity_account_regester_success"), null);
        // Orientation is only requested when the device is not on Android 8.0 (API 26); there the
        // window keeps its default orientation. Config value 1002 requests sensor landscape and
        // 1001 portrait, and any other value requests nothing.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1002) {
                Log.e("AccountRegesterSuccess", "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                Log.e("AccountRegesterSuccess", "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(mView);

        Intent intent=getIntent();
        if(intent!=null){
            // Missing extras give false for is_real and null for the strings; a null name or
            // password later shows as empty text in the views.
            isReal=intent.getBooleanExtra("is_real",false);
            userName=getIntent().getStringExtra("name");
            password=getIntent().getStringExtra("password");
            phoneNumber=getIntent().getStringExtra("phone_number");
            Log.e("AccountRegesterSuccess", "initview: "+isReal );
        }
        initview();
    }

    private void initview() {
        nameText = findViewById(ResourceUtil.getId(activity, "account_regester_name_text"));
        passwordText = findViewById(ResourceUtil.getId(activity, "account_regester_psw_text"));
        logoImage = findViewById(ResourceUtil.getId(activity, "account_regester_imagelogo"));
        // The logo starts hidden, so it appears only when the init info explicitly reports
        // display.
        logoImage.setVisibility(View.GONE);

        // When SDK init did not succeed, all three state fields are cleared, which sends the logo
        // check below into the toast branch.
        if (LeLanSDK.getInstance().getLeLanInitInfo().isResult()) {
            LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName();
            bindPhone = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanBindPhone();
            logoState = LeLanSDK.getInstance().getLeLanInitInfo().getLelanLogo();
            cardAuthName = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
        } else {
            logoState = null;
            bindPhone = null;
            cardAuthName = null;
        }
        //是否展示logo
        if (!TextUtils.isEmpty(logoState)) {
            if ("display".equals(logoState)) {
                logoImage.setVisibility(View.VISIBLE);
            } else {
                logoImage.setVisibility(View.GONE);
            }
        } else {
            // An empty or null logo state means the init data is missing, so a server-exception
            // message is shown and the logo stays hidden.
            ToastUtil.showInfo(activity, LanguageUtil.showString(activity, "lelangf_server_exception_over"));
        }


        nameText.setText(userName);
        passwordText.setText(password);

        Button regLoginBtn = findViewById(ResourceUtil.getId(activity, "account_regester_login_btn"));
        // The listener receives this activity, whose public fields hold the credentials shown
        // above.
        regLoginBtn.setOnClickListener(new AccountSuccessClickListener(this));
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // A screenshot is saved only once, the first time the window gains focus. The bitmap's
        // toString value is passed as the name argument, and a failed save is only printed.
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus || shotSaved) {
            return;
        }
        try {
            Bitmap bitmap = BitmapUtils.activityShot(this);
            if (bitmap != null) {
                BitmapUtils.saveToLocal(bitmap, "" + bitmap, this);
                shotSaved = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
