package com.taldalia.game.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.taldalia.game.config.LeLanCode;

/**
 * The customer-service web page, opened from the service buttons of the SDK's screens
 * (StartActivityUtil.JumpWebServiceActivity, the real-name page) and from the announcement's links.
 * It is WebServiceTwoActivity's page (extras loadWebViewLink, json_params, navigation; the "android"
 * JS bridge; the back, forward, refresh and quit bar). Started without a link, it opens the
 * customer-service site with the SDK's page parameters.
 */
public class WebServiceActivity extends WebServiceTwoActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (TextUtils.isEmpty(intent.getStringExtra("loadWebViewLink"))) {
            intent.putExtra("loadWebViewLink", LeLanCode.SERVER_TYPE == 2002 ? "https://test-kf.example" : "https://kf.example");
            intent.putExtra("json_params", "{}");
        }
        super.onCreate(savedInstanceState);
    }
}
