/*
 * Queries the activation-code login status through WebServerApi.checkActiveCodeLogin in the
 * background and returns the ActiveCodeLoginStatusBean, or null on failure.
 */
package com.taldalia.game.task;

import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.ActiveCodeLoginStatusBean;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;
import java.util.Map;

/**
 * @description：检测激活码状态的任务
 *
 */
public final class ActiveCodeStatusTask implements IDoInBackground {

    public final Map params;

    public ActiveCodeStatusTask(HashMap params) {
        this.params = params;
    }

    @Override
    public Object doInBackground(IPublishProgress publishProgress, Object[] objects) {
        ActiveCodeLoginStatusBean activeCodeLoginStatusBean = null;
        try {
            activeCodeLoginStatusBean = WebServerApi.checkActiveCodeLogin(params);
            LeLanLog.d("checkActiveCodeStatus doInBackground after times = " + System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activeCodeLoginStatusBean;
    }
}
