package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.ui.activity.ScanLoginSwitchActivity;

/** The close icon of the scan-login screen: the scan is dropped and the screen closes. */
public final class CloseClickListener implements View.OnClickListener {

    public final ScanLoginSwitchActivity activity;

    public CloseClickListener(ScanLoginSwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LeLanSDK.scanStatus = false;
        activity.finish();
    }
}
