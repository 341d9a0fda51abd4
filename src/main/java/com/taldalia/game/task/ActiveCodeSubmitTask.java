/*
 * Background step that calls WebServerApi.checkActiveCode with the stored parameter map and returns
 * the ActiveCodeStatusBean, logging a timestamp after a successful call.
 */
package com.taldalia.game.task;

import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.ActiveCodeStatusBean;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;
import java.util.Map;

public final class ActiveCodeSubmitTask implements IDoInBackground {

    public final Map mParams;

    public ActiveCodeSubmitTask(HashMap params) {
        mParams = params;
    }

    @Override
    public final Object doInBackground(IPublishProgress publishProgress, Object[] params) {
        ActiveCodeStatusBean data = null;
        try {
            data = WebServerApi.checkActiveCode(mParams);
            LeLanLog.d("checkActiveCodeStatus doInBackground after times = " + System.currentTimeMillis());
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
