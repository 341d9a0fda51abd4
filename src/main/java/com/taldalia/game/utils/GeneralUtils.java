package com.taldalia.game.utils;

import com.google.gson.Gson;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.listener.ILeLanSDKListener;

import java.util.regex.Pattern;

/** Click throttling, the phone number check, and results handed to the game. */
public final class GeneralUtils {

    /** A mainland mobile number: 11 digits, 1 then 3-9. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final long FAST_CLICK_MS = 500;
    private static long lastClickTime;

    private GeneralUtils() {
    }

    /** True for a click within 500 ms of the last accepted one; only accepted clicks restart the wait. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < FAST_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isMatchered(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /** Hands a result to the game's listener: the code and the data as JSON. */
    public static void sendMessageToCallback(int code, Object data) {
        ILeLanSDKListener listener = LeLanSDK.getInstance().getListener();
        if (listener != null) {
            listener.callback(code, new Gson().toJson(data));
        }
    }
}
