package com.taldalia.game.listener;

import com.taldalia.game.bean.WebPayInit;

/**
 * Result of the pay settings request (payInitUrl).
 */
public interface WebPayInitCallback {

    void getpayinitsuccess(WebPayInit webPayInit);
}
