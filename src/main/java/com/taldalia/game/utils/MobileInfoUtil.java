package com.taldalia.game.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/** The phone side of the device: mobile data and the IMEI. */
public final class MobileInfoUtil {

    private MobileInfoUtil() {
    }

    /**
     * Whether mobile data is switched on (one-key login needs it). The callers pass no arguments
     * (null) for the query.
     */
    public static boolean getMobileDataState(Context context, Object[] args) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null && tm.isDataEnabled();
        } catch (Exception e) {
            return false;
        }
    }

    /** The IMEI, or "" where the system doesn't give it to apps (Android 10 and up, no permission). */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
