package com.taldalia.game.listener;

import com.taldalia.game.bean.SDKTimeBean;

/**
 * Result of the online duration query (getDurationUrl).
 */
public interface GetSDKTimeListener {

    void getTimeSuccess(SDKTimeBean sdkTimeBean);
}
