/*
 * Background step that calls WebServerApi.checkUpdate with the stored params and returns the
 * UpdateBean, the type UpdateInfoCallback expects. Any exception is printed and null is returned,
 * and the log line runs only after a completed call.
 */
package com.taldalia.game.task;

import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.UpdateBean;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;
import java.util.Map;

public final class UpdateInfoTask implements IDoInBackground {

    public final Map params;

    public UpdateInfoTask(HashMap params) {
        this.params = params;
    }

    @Override
    public Object doInBackground(IPublishProgress iPublishProgress, Object[] objects) {
        UpdateBean response = null;
        try {
            response = WebServerApi.checkUpdate(params);
            LeLanLog.d("queryPayOrder doInBackground after times = " + System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
