/*
 * Reports funnel event 3230 and then opens the customer service web page; an exception from the
 * report is printed and the jump still happens.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.sdkfunnel.TaldaLiaFunnelSDK;

/**
 * 客服点击事件
 */
public final class ServiceContactClick implements View.OnClickListener{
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
