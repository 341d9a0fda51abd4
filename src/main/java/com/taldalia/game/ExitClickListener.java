package com.taldalia.game;

import android.app.Activity;
import android.view.View;

import com.taldalia.game.listener.ILeLanSDKListener;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.sdkfunnel.TaldaLiaFunnelSDK;

/**
 * Click listener for the "exit game" button. Reports the funnel exit event,
 * hands back the host callback, and terminates the process.
 */
public final class ExitClickListener implements View.OnClickListener {

    public final ILeLanSDKListener listener;
    public final Activity activity;

    public ExitClickListener(ILeLanSDKListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(-3, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        listener.exit(8, LanguageUtil.showString(activity, "lelangf_back_show"));
        System.exit(0);
    }

}
