/*
 * Reports funnel event 3230 and then opens the web service screen.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.sdkfunnel.TaldaLiaFunnelSDK;

public final class WebServiceJumpClick implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        try {
            // A failure here is only logged, so the jump still happens.
            TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3230, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        StartActivityUtil.JumpWebServiceActivity();
    }
}
