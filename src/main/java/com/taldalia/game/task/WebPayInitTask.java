/*
 * Background step that requests pay settings through WebServerApi.getPaySetting and returns the
 * WebPayInit that WebPayInitPostExecute casts to. Only an UnsupportedEncodingException is caught,
 * giving null.
 */
package com.taldalia.game.task;

import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.WebPayInit;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class WebPayInitTask implements IDoInBackground {

    public final Map params;

    public WebPayInitTask(HashMap params) {
        this.params = params;
    }

    @Override
    public Object doInBackground(IPublishProgress iPublishProgress, Object[] objects) {
        WebPayInit webPayInit = null;
        try {
            webPayInit = WebServerApi.getPaySetting(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return webPayInit;
    }
}
