/*
 * Background step that sends the stored params to WebServerApi.getVerifyCode and returns the
 * Allbackinfo, or null after an UnsupportedEncodingException. The map is sent as given, with no
 * sms_type mapping.
 */
package com.taldalia.game.task;

import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public final class VerifyCodeTask implements IDoInBackground {

    public final Map params;

    public VerifyCodeTask(Map params) {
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
