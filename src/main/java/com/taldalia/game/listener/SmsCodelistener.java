package com.taldalia.game.listener;

import com.taldalia.game.bean.Allbackinfo;

/**
 * Result of an SMS code request (sendSmsUrl, sendSmsBarUrl).
 */
public interface SmsCodelistener {

    void ongetsmscodesuccess(Allbackinfo allbackinfo);

    void ongetsmscodeFailed(String message);
}
