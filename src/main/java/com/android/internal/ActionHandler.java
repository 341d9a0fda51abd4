/*
 * Device identity for the fingerprint AdapterCore.buildParams builds: the Android id, the build
 * fingerprint and the telephony service, all read through the context init stored.
 */
package com.android.internal;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public abstract class ActionHandler {

    public static String getAndroidId() {
        return Settings.Secure.getString(ApplicationManager.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getBuildFingerprint() {
        return Build.FINGERPRINT;
    }

    public static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) ApplicationManager.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }
}
