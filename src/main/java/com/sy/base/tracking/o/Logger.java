/*
 * Log output of the tracking SDK under one tag.
 */
package com.sy.base.tracking.o;

import android.util.Log;

/** 日志 */
public final class Logger {
    private static final String TAG = "TrackingSDK";

    private Logger() {
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
