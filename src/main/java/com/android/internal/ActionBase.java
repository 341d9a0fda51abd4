/*
 * Whether USB debugging (ADB) is switched on, for the fingerprint.
 */
package com.android.internal;

import android.content.Context;
import android.provider.Settings;

public abstract class ActionBase {

    public static boolean isAdbEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0;
    }
}
