/*
 * Scan-login confirmation screen. When started with a "content" extra, it marks LeLanSDK as
 * scanning and builds the scan request parameters in scanParams, publishing them through the
 * static LeLanSDK.scanMap. It then fills the account drop-down with every saved login record and
 * gives the remember checkbox, close, confirm and switch-account controls to listener classes that
 * receive this activity. Because scanMap holds the same map object as scanParams, any change made
 * through either one is seen through the other. The back key is ignored.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listeners.RememberCheckedChangeListener;
import com.taldalia.game.listeners.CloseClickListener;
import com.taldalia.game.listeners.ScanLoginConfirmListener;
import com.taldalia.game.listeners.ScanLoginRegisterListener;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.view.XCDropDownListView;

import java.util.HashMap;
import java.util.List;

// 扫码登录界面，显示具体登录了哪个游戏以及切换登录账号逻辑
public class ScanLoginSwitchActivity extends BaseActivity {

    /**
     * A self-reference, used as the Context for resource lookups and the inflater.
     */
    public final ScanLoginSwitchActivity activity = this;
    // 【账号切换】列表(控制是否显示切换框)
    public XCDropDownListView accountDropDownList;
    // 【登录】按钮,【切换其他账号】按钮
    public TextView confirmButton, otherAccountButton;
    // 【记住偏好】
    public CheckBox rememberCheckBox;
    // 【关闭】按钮
    public ImageView closeIcon;
    public String qrContent;
    /**
     * Filled in onCreate and assigned by reference to LeLanSDK.scanMap.
     */
    public final HashMap<String, String> scanParams = new HashMap<>();
    public String extension;
    /**
     * Taken from the currentAccount extra and kept for anything holding this activity.
     */
    public String currentAccount;


    @Override
    public final void finish() {
        super.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(ResourceUtil.getLayoutId(activity, LayoutUtils.getInstance().transGoldLayoutName(activity, "lelangf_activity_scan_login_switch")), null);
        // Same orientation rule as the phone login screen: nothing is requested on API 26, 1002
        // gives sensor landscape and 1001 gives portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1002) {
                LeLanLog.e("onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                LeLanLog.e("onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(view);
        LeLanLog.d("ScanLoginSwitchActivity initView");

        Intent intent = getIntent();

        // intent携带二维码内容时，保存扫码登录参数
        if (intent.getStringExtra("content") != null || !TextUtils.isEmpty(intent.getStringExtra("content"))) {
            // 标记扫码状态
            LeLanSDK.getInstance();
            // The static flag and map on LeLanSDK carry the scan state beyond this activity. They
            // are set only when a content extra arrived.
            LeLanSDK.scanStatus = true;
            qrContent = intent.getStringExtra("content");
            extension = intent.getStringExtra("extension");
            currentAccount = intent.getStringExtra("currentAccount");
            // 扫码登录参数
            scanParams.put("qrcode_content", qrContent);
            // Channel and sub-channel ids are read from the game's settings (manifest meta-data) under the
            // TALDALIA_CHANNEL and TALDALIA_SUB_CHANNEL keys.
            scanParams.put("channel_id", Util.getStringDataFromXML(this, "TALDALIA_CHANNEL"));
            scanParams.put("sub_channel_id", Util.getStringDataFromXML(this, "TALDALIA_SUB_CHANNEL"));
            scanParams.put("scan_status", "scan_sunccess");
            // Every scan request starts with is_remember "0".
            scanParams.put("is_remember", "0");
            // A missing extension is stored as an empty string, so the map always carries the
            // extension key.
            if (extension != null) {
                scanParams.put("extension", extension);
            } else {
                scanParams.put("extension", "");
            }
            LeLanSDK.scanMap = scanParams;
            LeLanLog.d("scanLoginConfirm: " + scanParams.toString());
        }

        TextView log_in_game_tv = (TextView) findViewById(ResourceUtil.getId(activity, "switch_login_game_tv"));
        confirmButton = (TextView) findViewById(ResourceUtil.getId(activity, "switch_login_confirm_btn"));
        otherAccountButton = (TextView) findViewById(ResourceUtil.getId(activity, "switch_other_account"));
        rememberCheckBox = (CheckBox) findViewById(ResourceUtil.getId(activity, "remember_checkbox"));
        closeIcon = (ImageView) findViewById(ResourceUtil.getId(activity, "switch_login_close_iv"));
        accountDropDownList = (XCDropDownListView) findViewById(ResourceUtil.getId(activity, "drop_down_list_view"));
        // 获取已保存的登录账号列表
        List<SelectPhone> selectPhoneList = UserUtils.getInstance().getSelecPhoneList(this);
        // 设置下拉列表数据
        accountDropDownList.setItemsData(selectPhoneList);

        // 【记住偏好】按钮点击事件
        rememberCheckBox.setOnCheckedChangeListener(new RememberCheckedChangeListener(this));

        // 【关闭】点击事件
        closeIcon.setOnClickListener(new CloseClickListener(this));
        // 【登录】点击事件
        confirmButton.setOnClickListener(new ScanLoginConfirmListener(this));
        // 【切换其他账号】点击事件
        otherAccountButton.setOnClickListener(new ScanLoginRegisterListener(this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LeLanLog.d("ScanLoginSwitchActivity.onDestroy...");
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // The new intent is not stored, so getIntent() still returns the original one and
        // scanParams is not rebuilt for a second scan.
        super.onNewIntent(intent);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        LeLanLog.d("ScanLoginSwitchActivity.onRestart...");
    }

    @Override
    public final void onResume() {
        super.onResume();
        LeLanLog.d("ScanLoginSwitchActivity.onResume...");
    }

    @Override
    public final void onStart() {
        super.onStart();
        LeLanLog.d("ScanLoginSwitchActivity.onStart...");
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back does nothing; the close and confirm listeners are the only exits offered here.
     */
    @Override
    public final void onBackPressed() {
    }

}
