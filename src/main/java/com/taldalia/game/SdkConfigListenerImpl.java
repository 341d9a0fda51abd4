package com.taldalia.game;

import com.taldalia.game.bean.SDKConfigInfo;
import com.taldalia.game.listener.SDKConfigListener;

/**
 * Accepts the SDK config fetched during network initialization, marks whether
 * it succeeded and hands it over to the SDK.
 */
public final class SdkConfigListenerImpl implements SDKConfigListener {

    public final NetworkInitializer owner;

    public SdkConfigListenerImpl(NetworkInitializer owner) {
        this.owner = owner;
    }

    @Override
    public final void onSdkConfigSuccess(SDKConfigInfo sdkConfigInfo) {
        if (sdkConfigInfo.getCode() == 0) {
            sdkConfigInfo.setSuccess(true);
            LeLanSDK.mSDKConfigInfo = sdkConfigInfo;
        } else {
            sdkConfigInfo.setSuccess(false);
            LeLanSDK.mSDKConfigInfo = sdkConfigInfo;
        }
        owner.sdk.setmSDKConfigInfo(LeLanSDK.mSDKConfigInfo);
    }

}
