/*
 * Fetches the time list through WebServerApi.getTimeList in the background; TimeListPostExecute
 * then reports the returned TimeBean.
 */
package com.taldalia.game.task;

import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.TimeBean;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;

import java.util.HashMap;

public final class TimeListTask implements IDoInBackground {

    public final HashMap params;

    public TimeListTask(HashMap params) {
        this.params = params;
    }

    @Override
    public Object doInBackground(IPublishProgress publishProgress, Object[] objects) {
        TimeBean timeBean = null;
        try {
            timeBean = WebServerApi.getTimeList(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeBean;
    }
}
