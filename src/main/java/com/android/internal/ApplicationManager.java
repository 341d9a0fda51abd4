/*
 * Static holder for the context, the latest battery snapshot and the battery receiver. getContext
 * returns the stored context, or throws NullPointerException with the message "reflect failed."
 * when none has been set, so it never returns null.
 */
package com.android.internal;

import android.content.Context;

import com.sy.check.plugin.broadcast.BatteryBroadcastReceiver;

import java.util.Objects;

public abstract class ApplicationManager {

    public static AbstractUtil battery;
    public static Context context;
    public static BatteryBroadcastReceiver receiver;

    /**
     * 获取运行环境上下文。
     *
     * @return 变量引用。
     */
    public static Context getContext() {
        if (context != null) {
            return context;
        }
        Objects.requireNonNull(context, "reflect failed.");
        return context;
    }
}
