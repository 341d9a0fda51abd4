/*
 * Background step of an async phone-binding query. It calls WebServerApi.phoneBinding with the
 * parameter map given at construction and returns the reply to the async framework.
 */
package com.taldalia.game.task;

import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.Bindphone;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class BindPhoneQueryTask implements IDoInBackground {

    public final Map mParams;

    public BindPhoneQueryTask(HashMap params) {
        mParams = params;
    }

    @Override
    public final Object doInBackground(IPublishProgress publishProgress, Object[] params) {
        try {
            return WebServerApi.phoneBinding(mParams);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
