package com.taldalia.game.listener;

import com.taldalia.game.bean.QrCodeInfo;

/**
 * Result of the QR code info request (qrcodeInfoUrl).
 */
public interface GetQrCodeInfoListener {

    void getQrCodeInfoSuccess(QrCodeInfo qrCodeInfo);
}
