/*
 * Starts a token login for the phone entry picked in the login drop-down list. It reports a funnel
 * event and an upload event, stores the saved token in LeLanConfig.login_token, builds the token,
 * ad channel and channel parameters, and hands them to SdkApiTasks.login with a listener from
 * LoginUtils. With no selected phone entry it only logs an error.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.common.ParamBuilder;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.OnMultiClickListener;
import com.taldalia.game.task.SdkApiTasks;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.UploadEventUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.sdkfunnel.TaldaLiaFunnelSDK;

import java.util.HashMap;

/**
 * 已选手机号的token登录按钮
 */
final public class TokenLoginClick extends OnMultiClickListener {

    public final MainLoginActivity activity;

    public TokenLoginClick(MainLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMultiClick(View v) {
        SelectPhone selectPhone = activity.dropDownListView.getSelectPhone();
        if (selectPhone != null) {
            try {
                // A failing funnel report is caught and printed so it never blocks the login.
                TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3220,"");
            }catch (Exception e) {
                e.printStackTrace();
            }
            UploadEventUtils.getInstance().uploadEvent(activity.context,
                    "tokenLoginLogon");
            String token = selectPhone.getToken();
            HashMap<String, String> postParams = new HashMap<String, String>();
            postParams.put("token", token);
            // Stored globally before the request is sent, so other code reading LeLanConfig sees
            // the token in use.
            LeLanConfig.login_token = token;
            // A configured ad channel id of 0 counts as unset, so the value is read from the
            // bundled JSON instead; the same rule applies to channel_id below.
            StringBuilder channelBuilder = ParamBuilder.appendAndPut(new StringBuilder(),
                            LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(activity.context) : LeLanConfig.ad_channel_id,
                            "", postParams, "ad_channel_id");
            // The channel id is appended to the builder that ParamBuilder.appendAndPut returned, so
            // channel_id holds that builder's text followed by the id.
            postParams.put("channel_id", channelBuilder
                    .append(LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(activity.context) : LeLanConfig.channel_id).append("").toString());
            SdkApiTasks.login(3, activity.context,
                    LoginUtils.getInstance().loginToListen(activity, null, false, false), postParams);
        } else {
            LeLanLog.e("selectPhone为空了");
        }
    }
}
