/*
 * Environment checks for the fingerprint: API level, debuggable app, root (su binary, also kept in
 * lastRootResult), attached debugger, the app's version name, code and first install time, kernel
 * version and time since boot. A failed lookup gives "" or 0.
 */
package com.android.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Debug;
import android.os.SystemClock;

import java.io.File;

public abstract class AnalyzerHandler {

    // 最近一次 root 检查结果
    public static int lastRootResult;

    public static int sdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static int isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 1 : 0;
    }

    public static int checkRoot() {
        int rooted = 0;
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/", "/vendor/bin/"}) {
            if (new File(dir + "su").exists()) {
                rooted = 1;
                break;
            }
        }
        lastRootResult = rooted;
        return rooted;
    }

    public static int isDebuggerAttached() {
        return Debug.isDebuggerConnected() ? 1 : 0;
    }

    public static String versionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static long versionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.getLongVersionCode();
    }

    public static String kernelVersion() {
        return System.getProperty("os.version", "");
    }

    public static long firstInstallTime(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.firstInstallTime;
    }

    public static long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
