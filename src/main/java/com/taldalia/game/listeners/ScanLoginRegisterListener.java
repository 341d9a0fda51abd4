/*
 * Moves from the scan-login switch screen to SMSRegister on a tap. It puts true under the
 * is_from_scan_switch intent extra, then finishes the switch screen after starting the register
 * screen.
 */
package com.taldalia.game.listeners;

import android.content.Intent;
import android.view.View;

import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.ui.activity.ScanLoginSwitchActivity;

public final class ScanLoginRegisterListener implements View.OnClickListener {
    public final ScanLoginSwitchActivity activity;

    public ScanLoginRegisterListener(ScanLoginSwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.activity, SMSRegister.class);
        intent.putExtra("is_from_scan_switch", true);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
