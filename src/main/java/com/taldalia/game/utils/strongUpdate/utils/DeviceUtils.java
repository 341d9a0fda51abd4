package com.taldalia.game.utils.strongUpdate.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;

import java.util.Locale;

/**
 * The device's state that the update check reports: storage use, battery temperature and Wi-Fi.
 */
public class DeviceUtils {

    /** Used share of the data partition in percent, e.g. "63.25"; "" when unknown. */
    public static String getStorageUsage(Context context) {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            long total = stat.getTotalBytes();
            if (total <= 0) {
                return "";
            }
            return String.format(Locale.US, "%.2f", (total - stat.getAvailableBytes()) * 100.0 / total);
        } catch (Exception e) {
            return "";
        }
    }

    /** The battery's temperature in degrees Celsius, e.g. "31.5"; "" when the battery tells none. */
    public static String getBatteryTemp(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null || !battery.hasExtra(BatteryManager.EXTRA_TEMPERATURE)) {
            return "";
        }
        return String.valueOf(battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0);
    }

    /** Whether the active network is a connected Wi-Fi network. */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
