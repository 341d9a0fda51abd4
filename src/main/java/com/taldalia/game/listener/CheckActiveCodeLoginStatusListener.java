package com.taldalia.game.listener;

import com.taldalia.game.bean.ActiveCodeLoginStatusBean;

/**
 * Result of the activation check after login (activationAccountCheckUrl).
 */
public interface CheckActiveCodeLoginStatusListener {

    void checkActiveCodeLoginStatusCallBack(ActiveCodeLoginStatusBean activeCodeLoginStatusBean);
}
