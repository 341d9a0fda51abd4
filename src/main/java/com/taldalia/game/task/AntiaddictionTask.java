/*
 * Background step for the age query. It calls WebServerApi.queryAge with the stored params and
 * returns the Antiaddiction response, the type GetAgeCallback casts to. Only
 * UnsupportedEncodingException is caught, giving null; other runtime exceptions leave this method.
 */
package com.taldalia.game.task;

import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.Antiaddiction;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class AntiaddictionTask implements IDoInBackground {

    public final Map params;

    public AntiaddictionTask(HashMap params) {
        this.params = params;
    }

    @Override
    public Object doInBackground(IPublishProgress iPublishProgress, Object[] objects) {
        Antiaddiction antiaddiction = null;
        try {
            antiaddiction = WebServerApi.queryAge(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return antiaddiction;
    }
}
