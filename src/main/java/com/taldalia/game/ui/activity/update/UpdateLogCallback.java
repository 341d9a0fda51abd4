/*
 * Logs the result of an update-log report: success only for a non-null bean with code 0, otherwise
 * failure with the bean's message or a fallback text.
 */
package com.taldalia.game.ui.activity.update;

import com.taldalia.game.bean.AppLogBean;
import com.taldalia.game.listener.AppUpdateLogResultListener;
import com.taldalia.game.utils.log.LeLanLog;

public final class UpdateLogCallback implements AppUpdateLogResultListener {
    @Override
    public final void uploadResult(AppLogBean log) {
        if (log != null && log.getCode() == 0) {
            LeLanLog.i("ScheduleUpdataActivity日志上报成功");
        } else {
            LeLanLog.e("ScheduleUpdataActivity日志上报失败: " + 
                      (log != null ? log.getMessage() : "未知错误"));
        }
    }
}
