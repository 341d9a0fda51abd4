/*
 * Background step that asks for an SMS code: the stored params (sms_type, phone_number, and after a
 * captcha ticket and rand_str) go to WebServerApi.specialGetVerifyCode (sms/sendBAR). It returns
 * the Allbackinfo, or null after an UnsupportedEncodingException.
 */
package com.taldalia.game.task;

import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public final class SmsCodeRequestTask implements IDoInBackground {

    public final Map params;

    public SmsCodeRequestTask(Map params) {
        this.params = params;
    }

    @Override
    public Object doInBackground(IPublishProgress iPublishProgress, Object[] objects) {
        Allbackinfo allbackinfo = null;
        try {
            allbackinfo = WebServerApi.specialGetVerifyCode(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return allbackinfo;
    }
}
