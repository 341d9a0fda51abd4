/*
 * Declares the native entry points of the library that AntiMemHack also loads: secure URL, path
 * and domain lookups, signature verification, the lifecycle of the advanced detection with pause
 * and resume hooks, a callback setter, and several context-based queries. The static block loads
 * the library once, when the class is first used. A load failure is only logged, so a later call
 * to any of these methods throws UnsatisfiedLinkError instead.
 */
package com.sy.check.plugin.utils;

import android.content.Context;
import android.util.Log;

/**
 * 风控相关native方法
 */
public class SYControlNativeMethod {
    private static final String TAG = "SYCtrl";


    static {
        try {
            System.loadLibrary("dvstat");
        } catch (UnsatisfiedLinkError ue) {
            Log.e(TAG, "lib_load_fail: " + ue.getMessage());
        }
    }

    public static native String llxd(Context context, String appId, String encData);
    public static native String getSecureInitUrl(Context context);
    public static native String getSecureInitPath();
    public static native String getSecureReportUrl(Context context);
    public static native String getSecureReportPath();
    public static native String getSecureDomain();
    public static native boolean verifySignature(Context context);
    /** 初始化高级反外挂模块 */
    public static native boolean nativeInitAdvancedAntiCheat();
    /** 启动深度反外挂检测 */
    public static native boolean nativeStartAdvancedAntiCheat();
    /** 停止深度反外挂检测 */
    public static native void nativeStopAdvancedAntiCheat();
    /** 获取反外挂状态 */
    public static native String nativeGetAntiCheatStatus();
    /** 游戏暂停时调用 */
    public static native void nativeOnGamePause();
    /** 游戏恢复时调用 */
    public static native void nativeOnGameResume();

    public static native void nativeSetAntiCheatCallback(Object callback);

    public static native String xxsd(Context context, String recentPackageName, String packageNames);
    public static native String tbju(Context context);
    public static native String wwtw(Context context);
}
