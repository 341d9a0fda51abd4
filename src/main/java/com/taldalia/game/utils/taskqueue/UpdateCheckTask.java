/*
 * A queued login task that requests update information, clears stale download cache, and passes
 * the response to AppUpdateCallManager. For update type 3 the task completes at once with false,
 * so the queue continues. For any other type it parks the callback in the static pendingCallback
 * until notifyUpdateUIClose releases it with true. This includes the default 0 that an unusable
 * response produces. UpdateInfo reduces the response to the type and APK URL used for the cache
 * decisions.
 */
package com.taldalia.game.utils.taskqueue;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.AppUpdateBean;
import com.taldalia.game.listener.AppUpdateResultListener;
import com.taldalia.game.update.ErrorReporter;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.strongUpdate.AppUpdateApiMananger;
import com.taldalia.game.utils.strongUpdate.AppUpdateCallManager;
import com.taldalia.game.utils.strongUpdate.AppUpdateManager;
import com.taldalia.game.utils.strongUpdate.ChunkDownloadManager;

public class UpdateCheckTask implements LoginTaskQueueManager.LoginTask {
    private static final String TAG = "UpdateCheckTask";
    
    // 更新UI显示状态标记
    private static volatile boolean isShowingUpdateUI = false;
    // 当前等待回调
    private static LoginTaskQueueManager.TaskCallback pendingCallback = null;
    
    /**
     * 更新UI关闭回调
     */
    public static void notifyUpdateUIClose() {
        LeLanLog.i(TAG + " 更新UI已关闭");
        isShowingUpdateUI = false;
        // The callback is taken and cleared before it is invoked, so a repeated close call cannot
        // complete the same task twice.
        if (pendingCallback != null) {
            LoginTaskQueueManager.TaskCallback callback = pendingCallback;
            pendingCallback = null;
            callback.onTaskComplete(true);
        }
    }
    
    /**
     * 重置状态
     */
    public static void reset() {
        // Drops the parked callback without invoking it, so a task waiting on the update UI is not
        // completed through this class afterwards.
        isShowingUpdateUI = false;
        pendingCallback = null;
    }

    @Override
    public void execute(LoginTaskQueueManager.TaskCallback callback) {
        try {
            // initUpdateApi returns after starting the request; the task finishes later in
            // initResult, not when execute returns.
            AppUpdateApiMananger.getInstance().initUpdateApi(LeLanSDK.getInstance().getContext(), new AppUpdateResultListener() {
                @Override
                public void initResult(AppUpdateBean appUpdateBean) {
                    handleUpdateResult(appUpdateBean, callback);
                }
            });
        } catch (Exception e) {
            // Covers failures while starting the request, such as parameter or cleanup errors
            // reaching this call.
            LeLanLog.e(TAG + " 执行更新检查任务异常: " + e.getMessage());
            callback.onTaskComplete(false);
        }
    }
    
    private void handleUpdateResult(AppUpdateBean appUpdateBean, LoginTaskQueueManager.TaskCallback callback) {
        // 解析更新信息
        UpdateInfo updateInfo = new UpdateInfo(appUpdateBean);
        
        // 清理无效缓存
        clearInvalidCache(updateInfo);
        
        // 执行更新逻辑
        executeUpdateAction(appUpdateBean, updateInfo.type, callback);
    }
    
    private void clearInvalidCache(UpdateInfo updateInfo) {
        // 如果当前是强/弱更新，清理预更新缓存
        if (updateInfo.type != 0 
                && updateInfo.type != 3) {
            try {
                LeLanLog.i(TAG + " 当前为强/弱更新，先清理预更新遗留缓存: currentType=" + updateInfo.type);
                ChunkDownloadManager.clearDownloadCacheByUpdateType(
                        LeLanSDK.getInstance().getContext(), 
                        3
                );
            } catch (Exception e) {
                ErrorReporter.logError(e, new StringBuilder(TAG + " 清理预更新缓存异常: "));
            }
        }
        
        // 检查并清理不匹配的缓存
        AppUpdateManager.checkAndClearMismatchedCacheWithUrl(
                LeLanSDK.getInstance().getContext(), 
                updateInfo.type, 
                updateInfo.url
        );
    }
    
    private void executeUpdateAction(AppUpdateBean appUpdateBean, int updateType, 
                                      LoginTaskQueueManager.TaskCallback callback) {
        LeLanLog.i(TAG + " 准备执行更新，更新类型: " + updateType);
        
        // Example: a response with update_status 1 and update_type 3 lands here;
        // handleVariousUpdates is called and the queue moves on at once.
        if (updateType == 3) {
            // 预更新：后台静默下载，不阻塞任务队列
            LeLanLog.i(TAG + " 预更新为后台静默下载，不阻塞后续任务");
            AppUpdateCallManager.getInstance().handleVariousUpdates(appUpdateBean);
            callback.onTaskComplete(false);
        } else {
            // 强/弱更新：显示更新UI，等待用户操作完成
            isShowingUpdateUI = true;
            pendingCallback = callback;
            AppUpdateCallManager.getInstance().handleVariousUpdates(appUpdateBean);
        }
    }

    @Override
    public String getTaskName() {
        return "更新检查任务";
    }
    
    /**
     * 更新信息封装类
     */
    public static class UpdateInfo {
        int type = 0;  // 默认类型为0
        String url = null;

        public UpdateInfo(AppUpdateBean appUpdateBean) {
            // A failed response, missing data or an update_status other than 1 leaves type 0 and
            // url null.
            if (appUpdateBean != null && appUpdateBean.getCode() == 0) {
                if (appUpdateBean.getData() != null) {
                    if (appUpdateBean.getData().getUpdate_status() == 1) {
                        type = appUpdateBean.getData().getUpdate_type();
                        url = appUpdateBean.getData().getApk_url();
                    }
                }
            }
        }

    }
}
