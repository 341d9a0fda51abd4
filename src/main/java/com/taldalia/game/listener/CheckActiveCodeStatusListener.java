package com.taldalia.game.listener;

import com.taldalia.game.bean.ActiveCodeStatusBean;

/**
 * Result of an activation code check (activationTestCheckUrl).
 */
public interface CheckActiveCodeStatusListener {

    void checkActiveCodeStatusCallBack(ActiveCodeStatusBean activeCodeStatusBean);
}
