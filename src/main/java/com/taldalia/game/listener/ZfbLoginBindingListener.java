package com.taldalia.game.listener;

import com.taldalia.game.bean.ZfbBindingBean;

/**
 * Result of the Alipay binding (alipayBindUrl).
 */
public interface ZfbLoginBindingListener {

    void zfbLoginBindingCallback(ZfbBindingBean zfbBindingBean);
}
