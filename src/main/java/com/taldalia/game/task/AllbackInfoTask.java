/*
 * Runs WebServerApi.noGrowPayCheck with the given parameters off the main thread and returns its
 * Allbackinfo. AllbackInfoPostExecute then turns a null result into its error callback.
 */
package com.taldalia.game.task;

import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;
import com.taldalia.game.utils.log.LeLanLog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class AllbackInfoTask implements IDoInBackground {

    public final Map params;

    public AllbackInfoTask(HashMap params) {
        this.params = params;
    }

    @Override
    public Object doInBackground(IPublishProgress publishProgress, Object[] paramArray) {
        Allbackinfo allbackinfo = null;
        try {
            // The two timestamps bracket the network call, so their difference in the log is the
            // call's duration; if the call throws, only the first is logged.
            LeLanLog.d("scanVerify doInBackground before times=" + System.currentTimeMillis());
            allbackinfo = WebServerApi.noGrowPayCheck(params);
            LeLanLog.d("scanVerify doInBackground times=" + System.currentTimeMillis());
        } catch (UnsupportedEncodingException e) {
            // An encoding failure leaves the result null.
            e.printStackTrace();
        }
        return allbackinfo;
    }
}
