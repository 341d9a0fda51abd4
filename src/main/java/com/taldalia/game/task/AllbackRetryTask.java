/*
 * Background step that sends the stored params to WebServerApi.getVerifyCode, the same call
 * VerifyCodeTask makes, and returns the Allbackinfo. An UnsupportedEncodingException is printed
 * and gives null.
 */
package com.taldalia.game.task;

import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class AllbackRetryTask implements IDoInBackground {

    public final Map params;


    public AllbackRetryTask(HashMap params) {
        this.params = params;
    }

    @Override
    public Object doInBackground(IPublishProgress iPublishProgress, Object[] objects) {
        Allbackinfo allbackinfo = null;
        try {
            allbackinfo = WebServerApi.getVerifyCode(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return allbackinfo;
    }
}
