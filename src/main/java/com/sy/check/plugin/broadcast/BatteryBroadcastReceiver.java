/*
 * Handles battery-change broadcasts and records the charging source as AC, USB, wireless, or 0
 * when unplugged or unknown. Each broadcast builds a new AbstractUtil, reads the battery extras
 * and the screen brightness, and publishes the object to ApplicationManager.battery, so other
 * code sees the latest snapshot.
 */
package com.sy.check.plugin.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.provider.Settings;

import com.android.internal.AbstractUtil;
import com.android.internal.ApplicationManager;

public class BatteryBroadcastReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        AbstractUtil batteryInfo = new AbstractUtil();

        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
            intent.getIntExtra("health",  0x1);

            // The plugged extra is 1, 2 or 4 for a single source; any other value, including a
            // combination, falls through to 0.
            int plugged = intent.getIntExtra("plugged", 0);

            if ( plugged == 1) {
                batteryInfo.pluggedSource = BatteryManager.BATTERY_PLUGGED_AC;
            } else if (plugged == 2) {
                batteryInfo.pluggedSource = BatteryManager.BATTERY_PLUGGED_USB;
            } else if (plugged == 4) {
                batteryInfo.pluggedSource = BatteryManager.BATTERY_PLUGGED_WIRELESS;
            } else {
                batteryInfo.pluggedSource = 0;
            }

            intent.getIntExtra("level", 0);
            intent.getIntExtra("temperature", 0);

            // Brightness is read through the context stored by init, and 255 is returned if the
            // setting is missing.
            int screenBrightness = Settings.System.getInt(
                    ApplicationManager.getContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS,
                    255);
            ApplicationManager.battery = batteryInfo;
        }
    }
}
