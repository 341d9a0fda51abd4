/*
 * Background step that calls WebServerApi.zfbBinding with the stored parameter map and returns its
 * ZfbBindingBean for the post-execute side.
 */
package com.taldalia.game.task;

import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.ZfbBindingBean;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;
import java.util.Map;

public final class PayOrderQueryTask implements IDoInBackground {

    public final Map mParams;

    public PayOrderQueryTask(HashMap params) {
        mParams = params;
    }

    @Override
    public final Object doInBackground(IPublishProgress publishProgress, Object[] params) {
        ZfbBindingBean data = null;
        try {
            data = WebServerApi.zfbBinding(mParams);
            LeLanLog.d("queryPayOrder doInBackground after times = " + System.currentTimeMillis());
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
