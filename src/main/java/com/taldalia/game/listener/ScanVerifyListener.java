package com.taldalia.game.listener;

import com.taldalia.game.bean.Allbackinfo;

/**
 * Result of the scan-login confirmation (qrCodeLoginUrl).
 */
public interface ScanVerifyListener {

    void scanVerifySuccess(Allbackinfo allbackinfo);
}
