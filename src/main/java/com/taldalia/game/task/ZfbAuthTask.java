/*
 * Background step that calls WebServerApi.getZfbAuthInfo with the stored params and returns the
 * ZfbAuthInfoBean that ZfbAuthCallback casts to. Any exception is printed and null is returned.
 * The timing log line, whose text names queryPayOrder, runs only after a successful call.
 */
package com.taldalia.game.task;

import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.ZfbAuthInfoBean;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;
import java.util.Map;

public final class ZfbAuthTask implements IDoInBackground {

    public final Map params;

    public ZfbAuthTask(HashMap params) {
        this.params = params;
    }

    @Override
    public Object doInBackground(IPublishProgress iPublishProgress, Object[] objects) {
        ZfbAuthInfoBean response = null;
        try {
            response = WebServerApi.getZfbAuthInfo(params);
            LeLanLog.d("queryPayOrder doInBackground after times = " + System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
