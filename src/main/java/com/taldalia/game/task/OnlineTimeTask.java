/*
 * Background step that reports online time through WebServerApi.setOnlineTime with the stored
 * parameters and returns the Allbackinfo reply. Timestamps logged before and after the call show
 * its duration.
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

public final class OnlineTimeTask implements IDoInBackground {

    public final Map mParams;

    public OnlineTimeTask(HashMap params) {
        mParams = params;
    }

    @Override
    public final Object doInBackground(IPublishProgress publishProgress, Object[] params) {
        // Remains null when the request throws UnsupportedEncodingException; other exceptions are
        // not caught here.
        Allbackinfo data = null;
        try {
            LeLanLog.d("setSDKOnlineTime doInBackground before times=" + System.currentTimeMillis());
            data = WebServerApi.setOnlineTime(mParams);
            LeLanLog.d("setSDKOnlineTime doInBackground times=" + System.currentTimeMillis());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }
}
