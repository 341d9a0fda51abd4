/*
 * Stand-in for com.sywl.tools.ApplicationInformationUtils, from the maker's separate tools library
 * (no file of it here): the device string sent as dev_str/deviceID. It is the MD5 hex of the
 * ANDROID_ID with the maker and model, or, where there is no ANDROID_ID, of a random id kept in
 * the app's preferences, so it stays the same across calls and runs.
 */
package com.sywl.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public final class ApplicationInformationUtils {
    private static final ApplicationInformationUtils INSTANCE = new ApplicationInformationUtils();

    private String devStr;

    private ApplicationInformationUtils() {
    }

    public static ApplicationInformationUtils getInstance() {
        return INSTANCE;
    }

    /** The device string; "" while it has never been worked out and context is null. */
    public synchronized String getDevStr(Context context) {
        if (devStr == null && context != null) {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                SharedPreferences prefs = context.getSharedPreferences("sywl_tools", Context.MODE_PRIVATE);
                id = prefs.getString("device_uuid", null);
                if (id == null) {
                    id = UUID.randomUUID().toString();
                    prefs.edit().putString("device_uuid", id).apply();
                }
            }
            devStr = md5(id + "|" + Build.MANUFACTURER + "|" + Build.MODEL);
        }
        return devStr == null ? "" : devStr;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
