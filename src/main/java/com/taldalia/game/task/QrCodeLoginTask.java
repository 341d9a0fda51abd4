/*
 * Background step for QR-code login. It signs the params for UrlConfig.qrCodeLoginUrl through
 * ApiClient.signedParams, sends them with scanVerifyLogin, and returns the Allbackinfo that
 * ScanVerifyCallback casts to. An encoding error gives null.
 */
package com.taldalia.game.task;

import com.taldalia.game.api.ApiClient;
import com.taldalia.game.api.UrlConfig;
import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public final class QrCodeLoginTask implements IDoInBackground {

    public final Map params;

    public QrCodeLoginTask(Map params) {
        this.params = params;
    }

    @Override
    public Object doInBackground(IPublishProgress iPublishProgress, Object[] objects) {
        Allbackinfo allbackinfo = null;
        try {
            allbackinfo = WebServerApi.scanVerifyLogin(ApiClient.getInstance().signedParams(UrlConfig.qrCodeLoginUrl, params));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return allbackinfo;
    }
}
