/*
 * The device fields sent with every request: system version, maker, model and brand.
 */
package com.sy.base.tracking.o;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/** 设备信息采集 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static Map<String, String> collect(Context context) {
        Map<String, String> info = new HashMap<>();
        info.put("os", "android");
        info.put("os_ver", String.valueOf(Build.VERSION.RELEASE));
        info.put("device_manufacturer", String.valueOf(Build.MANUFACTURER));
        info.put("device_brand", String.valueOf(Build.BRAND));
        info.put("device_model", String.valueOf(Build.MODEL));
        return info;
    }
}
