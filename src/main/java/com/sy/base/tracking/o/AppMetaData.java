/*
 * Reads the host application's <meta-data> entries (TALDALIA_APPID, TALDALIA_CHANNEL,
 * TALDALIA_APPKEY, TRACKING_ENVIRONMENT...) as strings; numbers written there come back in their
 * text form.
 */
package com.sy.base.tracking.o;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** 应用元数据读取 */
public final class AppMetaData {
    private AppMetaData() {
    }

    /** 读取渠道与环境相关的元数据 */
    public static Map<String, String> readMetaData(Context context) {
        return readApplicationMeta(context);
    }

    /** 读取 Application 节点下的全部 meta-data */
    public static Map<String, String> readApplicationMeta(Context context) {
        Map<String, String> result = new HashMap<>();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                for (String key : metaData.keySet()) {
                    Object value = metaData.get(key);
                    if (value != null) {
                        result.put(key, String.valueOf(value));
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("读取meta-data失败: " + e.getMessage());
        }
        return result;
    }
}
