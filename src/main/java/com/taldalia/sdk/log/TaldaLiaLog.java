/*
 * Log lines under the "TaldaLiaSDK" tag.
 */
package com.taldalia.sdk.log;

import android.util.Log;

public final class TaldaLiaLog {

    private static final String TAG = "TaldaLiaSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
