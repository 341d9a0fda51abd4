package com.taldalia.game.listener;

import com.taldalia.game.bean.AppLogBean;

/**
 * Result of the update report upload (sdkUpdateReportUrl).
 */
public interface AppUpdateLogResultListener {

    void uploadResult(AppLogBean appLogBean);
}
