package com.taldalia.game.utils;

import android.content.Context;

/** The device id the backend gave this device (server_dev_str), kept across runs. */
public final class ServerIdUtils {

    private static final String KEY = "server_dev_str";
    private static final ServerIdUtils instance = new ServerIdUtils();

    private ServerIdUtils() {
    }

    public static ServerIdUtils getInstance() {
        return instance;
    }

    /** The kept id, or "" before the backend has given one. */
    public String getServerId(Context context) {
        return (String) SharedPreferencesUtils.getParam(context, KEY, "");
    }

    public void saveServerId(Context context, String serverId) {
        if (serverId != null) {
            SharedPreferencesUtils.setParam(context, KEY, serverId);
        }
    }
}
