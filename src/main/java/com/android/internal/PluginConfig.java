/*
 * Builds the plugin's init and report endpoints from a base URL and two paths taken from native
 * methods, falling back to built-in defaults when a native call throws or returns empty. The
 * constructor resolves baseUrl first because initPaths concatenates it, and getInstance lazily
 * creates one shared instance under a class lock.
 */
package com.android.internal;

import android.text.TextUtils;

import com.sy.check.plugin.utils.SYControlNativeMethod;

public final class PluginConfig {
    public static PluginConfig instance;

    public String baseUrl;
    public String initUrl;
    public String reportUrl;

    public PluginConfig() {
        this.baseUrl = resolveBaseUrl();
        initPaths();
    }

    public static String resolveBaseUrl() {
        String native_url = null;
        try {
            native_url = SYControlNativeMethod.getSecureDomain();
        } catch (Throwable ignored) {
        }
        try {
            if (!TextUtils.isEmpty(native_url)) {
                return native_url.endsWith("/") ? native_url : native_url + "/";
            }
        } catch (Throwable ignored) {
        }
        return "https://developer-api.vendor.example/";
    }

    public static PluginConfig getInstance() {
        if (instance == null) {
            synchronized (PluginConfig.class) {
                if (instance == null) {
                    instance = new PluginConfig();
                }
            }
        }
        return instance;
    }

    public final void initPaths() {
        String initPath = null;
        String reportPath = null;
        try {
            initPath = SYControlNativeMethod.getSecureInitPath();
        } catch (Throwable ignored) {
        }
        try {
            reportPath = SYControlNativeMethod.getSecureReportPath();
        } catch (Throwable ignored) {
        }

        if (TextUtils.isEmpty(initPath)) {
            initPath = "api/plugin/init";
        }
        if (TextUtils.isEmpty(reportPath)) {
            reportPath = "api/plugin/report";
        }

        // Paths are joined without adding a separator, so a path starting with "/" would give a
        // double slash.
        this.initUrl = baseUrl + initPath;
        this.reportUrl = baseUrl + reportPath;
    }

}
