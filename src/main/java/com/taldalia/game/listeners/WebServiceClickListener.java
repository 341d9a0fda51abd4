/*
 * Reports funnel event 3230, then opens the web service screen through StartActivityUtil. A failed
 * report is only printed and does not stop the screen from opening.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.sdkfunnel.TaldaLiaFunnelSDK;

public final class WebServiceClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        try {
            TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3230, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        StartActivityUtil.JumpWebServiceActivity();
    }
}
