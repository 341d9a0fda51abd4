package com.taldalia.game.listeners;

import android.widget.CompoundButton;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.ui.activity.ScanLoginSwitchActivity;

/**
 * The remember-me box of the scan-login screen: is_remember "1" or "0" in the pending scan's params
 * (LeLanSDK.scanMap, the screen's scanParams when it was opened with the scan).
 */
public final class RememberCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final ScanLoginSwitchActivity activity;

    public RememberCheckedChangeListener(ScanLoginSwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        LeLanSDK.scanMap.put("is_remember", checked ? "1" : "0");
    }
}
