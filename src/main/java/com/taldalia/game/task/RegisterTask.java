/*
 * The background step of a registration request: it sends the given parameters to
 * WebServerApi.register and returns the resulting RegisterInfo, or null, to the post-execute step
 * that follows.
 */
package com.taldalia.game.task;

import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.RegisterInfo;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public final class RegisterTask implements IDoInBackground {

    public final Map params;

    public RegisterTask(Map params) {
        this.params = params;
    }

    @Override
    public Object doInBackground(IPublishProgress publishProgress, Object[] paramArray) {
        RegisterInfo registerInfo = null;
        try {
            registerInfo = WebServerApi.register(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return registerInfo;
    }
}
