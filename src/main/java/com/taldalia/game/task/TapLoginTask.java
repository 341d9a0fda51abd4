/*
 * Background step for tap login. It sends the stored params through WebServerApi.tapLogin, logs
 * the time before and after, and returns the LoginData. Any exception is printed and null is
 * returned.
 */
package com.taldalia.game.task;

import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;
import java.util.Map;

public final class TapLoginTask implements IDoInBackground {
    /**
     * The map is held by reference, so edits the caller makes before the task runs are what get
     * sent.
     */
    public final Map params;

    public TapLoginTask(HashMap params) {
        this.params = params;
    }

    @Override
    public Object doInBackground(IPublishProgress iPublishProgress, Object[] objects) {
        LoginData response = null;
        try {
            LeLanLog.d("tapLogin doInBackground before times = " + System.currentTimeMillis());
            response = WebServerApi.tapLogin(params);
            LeLanLog.d("tapLogin doInBackground after times = " + System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
