package com.taldalia.game.listener;

import com.taldalia.game.bean.AppUpdateBean;

/**
 * Result of the update check (sdkUpdateUrl).
 */
public interface AppUpdateResultListener {

    void initResult(AppUpdateBean appUpdateBean);
}
