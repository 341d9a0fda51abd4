package com.taldalia.game.listener;

import com.taldalia.game.bean.ZfbAuthInfoBean;

/**
 * Result of the Alipay auth string request (alipayOauthUrl).
 */
public interface ZfbLogininfoListener {

    void zfbAuthinfoCallback(ZfbAuthInfoBean zfbAuthInfoBean);
}
