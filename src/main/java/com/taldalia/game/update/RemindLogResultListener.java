/*
 * Receives the result of the remind-later log report and writes a success or failure line to the
 * log.
 */
package com.taldalia.game.update;

import com.taldalia.game.bean.AppLogBean;
import com.taldalia.game.listener.AppUpdateLogResultListener;
import com.taldalia.game.utils.log.LeLanLog;

/**
 * 稍后提醒日志上报结果监听器
 */
public final class RemindLogResultListener implements AppUpdateLogResultListener {
    @Override
    public final void uploadResult(AppLogBean bean) {
        // Only a non-null bean with code 0 counts as success; a null bean is logged as a failure
        // with an empty message.
        if (bean != null && bean.getCode() == 0) {
            LeLanLog.i("稍后提醒日志上报成功");
        } else {
            LeLanLog.e("稍后提醒日志上报失败: " + (bean != null ? bean.getMessage() : ""));
        }
    }
}
