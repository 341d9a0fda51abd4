/*
 * Opens the customer service web page after reporting funnel event 3230; a failing report is
 * caught and printed so it never blocks the jump.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.sdkfunnel.TaldaLiaFunnelSDK;

/**
 * 客服点击事件
 */
public final class WebServiceClick implements View.OnClickListener{

    @Override
    public void onClick(View v) {
        try {
            TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3230,"");
        }catch (Exception e) {
            e.printStackTrace();
        }
        StartActivityUtil.JumpWebServiceActivity();
    }
}
