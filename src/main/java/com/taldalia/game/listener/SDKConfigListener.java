package com.taldalia.game.listener;

import com.taldalia.game.bean.SDKConfigInfo;

/**
 * Result of the SDK config request (sdkCfgUrl).
 */
public interface SDKConfigListener {

    void onSdkConfigSuccess(SDKConfigInfo sdkConfigInfo);
}
