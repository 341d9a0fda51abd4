package com.taldalia.game.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/** The SIM's mobile operator. */
public final class CarrierManagerUtil {

    private CarrierManagerUtil() {
    }

    /** 中国移动, 中国联通, 中国电信 or 中国广电 by the SIM's MCC+MNC, else the SIM's operator name, else "未知". */
    public static String getCellularOperatorType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        if (TextUtils.isEmpty(operator)) {
            return "未知";
        }
        switch (operator) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return "中国移动";
            case "46001": case "46006": case "46009":
                return "中国联通";
            case "46003": case "46005": case "46011":
                return "中国电信";
            case "46015":
                return "中国广电";
            default:
                String name = tm.getSimOperatorName();
                return TextUtils.isEmpty(name) ? "未知" : name;
        }
    }
}
