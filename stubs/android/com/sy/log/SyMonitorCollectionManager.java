/*
 * Stand-in for com.sy.log.SyMonitorCollectionManager, from the maker's separate log library (no
 * file of it here): writes failure events to android.util.Log instead of uploading them. Every
 * non-zero result code counts as a failure worth uploading.
 */
package com.sy.log;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class SyMonitorCollectionManager {
    private static final String TAG = "SyMonitor";
    private static final SyMonitorCollectionManager INSTANCE = new SyMonitorCollectionManager();

    private SyMonitorCollectionManager() {
    }

    public static SyMonitorCollectionManager getInstance() {
        return INSTANCE;
    }

    /** Whether a result code is a failure to upload. */
    public boolean checkUploadCode(int code) {
        return code != 0;
    }

    /** Records the latest failure of a request to url. */
    public void setOtherEventMsg(String url, String msg) {
        collect("request " + url + ": " + msg);
    }

    /** Records an event of module (e.g. "login") for device devStr. */
    public void upload(Context context, String devStr, String module, String event, String msg,
                       Map<String, String> extra) {
        collect(module + "/" + event + " dev=" + devStr + " " + msg + (extra == null ? "" : " " + extra));
    }

    private void collect(String event) {
        Log.w(TAG, event);
    }
}
