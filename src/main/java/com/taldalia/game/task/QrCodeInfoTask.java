/*
 * Background step that fetches QR-code info through WebServerApi.getQrCodeInfo and returns the
 * QrCodeInfo that QrCodeInfoCallback casts to. An UnsupportedEncodingException is printed and null
 * is returned.
 */
package com.taldalia.game.task;

import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.QrCodeInfo;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class QrCodeInfoTask implements IDoInBackground {

    public final Map params;

    public QrCodeInfoTask(HashMap params) {
        this.params = params;
    }

    @Override
    public Object doInBackground(IPublishProgress iPublishProgress, Object[] objects) {
        QrCodeInfo qrCodeInfo = null;
        try {
            qrCodeInfo = WebServerApi.getQrCodeInfo(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return qrCodeInfo;
    }
}
