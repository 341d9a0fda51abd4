/*
 * One value of the host application's <meta-data> (project_id, app_id, ad_channel_id,
 * sc_channel_id), or null when it is not set.
 */
package com.sy.base.tracking.o;

import android.content.Context;

/** 单个配置值读取 */
public final class MetaDataReader {
    private MetaDataReader() {
    }

    public static String getValue(Context context, String key) {
        return AppMetaData.readApplicationMeta(context).get(key);
    }
}
