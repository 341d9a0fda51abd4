/*
 * Battery snapshot that BatteryBroadcastReceiver publishes in ApplicationManager.battery: the
 * charging source (BatteryManager.BATTERY_PLUGGED_AC, _USB, _WIRELESS, or 0 when unplugged).
 */
package com.android.internal;

public final class AbstractUtil {
    public int pluggedSource;
}
