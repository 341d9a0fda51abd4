/*
 * Background step for one-key phone binding. It calls WebServerApi.oneKeyBinding with the stored
 * parameter map and returns its reply to the async framework.
 */
package com.taldalia.game.task;

import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.Bindphone;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class PhoneBindTask implements IDoInBackground {

    public final Map mParams;

    public PhoneBindTask(HashMap params) {
        mParams = params;
    }

    @Override
    public final Object doInBackground(IPublishProgress publishProgress, Object[] params) {
        try {
            return WebServerApi.oneKeyBinding(mParams);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
