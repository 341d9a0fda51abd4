/*
 * Stand-in for com.sy.log.SyLogManager, from the maker's separate log library (no file of it
 * here): writes each HTTP log record to android.util.Log instead of uploading it. Extra text set
 * for a URL with setExpandParamsMsg is added to that URL's next record.
 */
package com.sy.log;

import android.content.Context;
import android.util.Log;

import com.sy.log.common.LogLevel;

import java.util.HashMap;
import java.util.Map;

public final class SyLogManager {
    private static final String TAG = "SyLog";
    private static final SyLogManager INSTANCE = new SyLogManager();

    /** Extra text per URL, waiting for that URL's next record. */
    private final Map<String, String> expandParams = new HashMap<>();

    private SyLogManager() {
    }

    public static SyLogManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setExpandParamsMsg(String url, String msg) {
        expandParams.put(url, msg);
    }

    /** Logs one request: its url, params, status code, body or error, and extra JSON. */
    public void reportLog(Context context, LogLevel level, String url, String params, String code,
                          String body, String extJson) {
        String expand;
        synchronized (this) {
            expand = expandParams.remove(url);
        }
        String record = level + " " + url + " code=" + code + " ext=" + extJson + "\n" + params
                + (expand == null ? "" : expand) + "\n" + body;
        if (level == LogLevel.HTTP_RESPONESE_NORMAL) {
            Log.d(TAG, record);
        } else {
            Log.e(TAG, record);
        }
    }
}
