/*
 * Background step that fetches the SDK time through WebServerApi.getOnlineTime with the stored
 * parameters. Timestamp log lines before and after the call let its duration be read from the
 * logs.
 */
package com.taldalia.game.task;

import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.SDKTimeBean;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;
import com.taldalia.game.utils.log.LeLanLog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class SdkTimeTask implements IDoInBackground {

    public final Map mParams;

    public SdkTimeTask(HashMap params) {
        mParams = params;
    }

    @Override
    public final Object doInBackground(IPublishProgress publishProgress, Object[] params) {
        // Stays null if the request throws UnsupportedEncodingException, and null is then what the
        // post-execute side receives.
        SDKTimeBean data = null;
        try {
            LeLanLog.d("getSDKTimes doInBackground before times=" + System.currentTimeMillis());
            data = WebServerApi.getOnlineTime(mParams);
            LeLanLog.d("getSDKTimes doInBackground times=" + System.currentTimeMillis());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }
}
