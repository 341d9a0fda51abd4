/*
 * Handles the confirm tap on the scan-login switch screen through the OnMultiClickListener base.
 * It reads the account picked in the activity's drop-down and compares it with the activity's
 * currentAccount. If the current account is kept, the stored scan parameters go straight to
 * ScanUtils for verification. If another account is picked, a token login is first sent through
 * SdkApiTasks, and LoginUtils supplies the listener for its result.
 */
package com.taldalia.game.listeners;

import android.util.Log;
import android.view.View;

import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.common.ParamBuilder;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.OnMultiClickListener;
import com.taldalia.game.task.SdkApiTasks;
import com.taldalia.game.ui.activity.ScanLoginSwitchActivity;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.ScanUtils;
import com.taldalia.game.utils.Util;

import java.util.HashMap;

public final class ScanLoginConfirmListener extends OnMultiClickListener {
    public final ScanLoginSwitchActivity activity;

    public ScanLoginConfirmListener(ScanLoginSwitchActivity scanLoginSwitchActivity) {
        this.activity = scanLoginSwitchActivity;
    }

    @Override
    public final void onMultiClick(View v) {
        ScanLoginSwitchActivity scanLoginSwitchActivity = this.activity;
        SelectPhone selectPhone = scanLoginSwitchActivity.accountDropDownList.getSelectPhone();
        Log.e("ScanLoginSwitchActivity", "scanLoginConfirm: AAAAAAAAAAAAA");
        // A null selection counts the same as keeping the current account, so the scan is verified
        // without any new login.
        if (selectPhone == null || selectPhone.getAccount_id().equals(scanLoginSwitchActivity.currentAccount)) {
            ScanUtils.getInstance().onScanLoginVerify(scanLoginSwitchActivity.scanParams, scanLoginSwitchActivity);
        } else {
            // Another account was picked: log in with its token first
            HashMap<String, String> params = new HashMap<>();
            params.put("token", selectPhone.getToken());
            // The global login_token is switched to the picked account's token before the request
            // is sent.
            LeLanConfig.login_token = selectPhone.getToken();
            // Each channel id falls back to the value Util reads from JSON when the LeLanConfig
            // value is 0; ParamBuilder.appendAndPut also receives the map and the ad_channel_id
            // key.
            params.put("channel_id", ParamBuilder.appendAndPut(new StringBuilder(), LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(scanLoginSwitchActivity.activity) : Integer.valueOf(LeLanConfig.ad_channel_id), "", params, "ad_channel_id").append(LeLanConfig.channel_id == 0 ? (Object) Util.getChannelIdFromJSON(scanLoginSwitchActivity.activity) : (Object) Integer.valueOf(LeLanConfig.channel_id)).append("").toString());
            SdkApiTasks.login(3, scanLoginSwitchActivity.activity, LoginUtils.getInstance().loginToListen(scanLoginSwitchActivity, null, false, false), params);
        }
    }
}
