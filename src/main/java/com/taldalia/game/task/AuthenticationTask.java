/*
 * Background step for the real-name request. It calls WebServerApi.realNameAuth with the stored
 * params (card_id, card_name, token) and returns the AuthenticationInfo reply, the type
 * AuthenticationPostExecute casts to. An UnsupportedEncodingException gives null.
 */
package com.taldalia.game.task;

import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.AuthenticationInfo;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class AuthenticationTask implements IDoInBackground {

    public final Map params;

    public AuthenticationTask(HashMap params) {
        this.params = params;
    }

    @Override
    public Object doInBackground(IPublishProgress iPublishProgress, Object[] objects) {
        AuthenticationInfo authenticationInfo = null;
        try {
            authenticationInfo = WebServerApi.realNameAuth(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return authenticationInfo;
    }
}
