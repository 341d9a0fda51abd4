/*
 * Post-execute step that casts the result to QrCodeInfo and forwards it, null included, to
 * getQrCodeInfoSuccess.
 */
package com.taldalia.game.task;

import com.taldalia.game.bean.QrCodeInfo;
import com.taldalia.game.listener.GetQrCodeInfoListener;
import com.taldalia.game.utils.asynctask.IPostExecute;

public final class QrCodeInfoCallback implements IPostExecute {

    public final GetQrCodeInfoListener listener;

    public QrCodeInfoCallback(GetQrCodeInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPostExecute(Object result) {
        QrCodeInfo qrCodeInfo = (QrCodeInfo) result;
        listener.getQrCodeInfoSuccess(qrCodeInfo);
    }
}
