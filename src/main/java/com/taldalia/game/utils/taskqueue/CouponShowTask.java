/*
 * A queued login task that fetches coupon configuration and, when a non-empty image URL comes
 * back, shows the coupon popup and holds the queue until the popup closes. execute adds project_id
 * and ts to the given map and starts a background request. The listener completes the task with
 * false on any failure or missing data. On success it parks the callback in the static
 * pendingCallback and sets isShowingCouponUI; notifyCouponUIClose later releases it with true, so
 * LoginTaskQueueManager moves to the next task. Because this state is static, only one popup is
 * tracked at a time.
 */
package com.taldalia.game.utils.taskqueue;

import android.text.TextUtils;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.CouponBean;
import com.taldalia.game.listener.GetCouponConfigsListener;
import com.taldalia.game.task.CouponConfigsPostExecute;
import com.taldalia.game.task.CouponConfigsTask;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.taldalia.game.utils.coupon.CouponCacheUtils;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.Map;

public class CouponShowTask implements LoginTaskQueueManager.LoginTask {
    private static final String TAG = "CouponShowTask";
    /**
     * The same map the caller passed in; execute writes project_id and ts into it.
     */
    private final Map<String, String> params;

    // 优惠劵UI显示状态标记
    private static volatile boolean isShowingCouponUI = false;
    // 当前等待回调
    private static LoginTaskQueueManager.TaskCallback pendingCallback = null;

    public CouponShowTask(Map<String, String> params) {
        this.params = params;
    }

    /**
     * 优惠券UI关闭回调
     */
    public static void notifyCouponUIClose() {
        LeLanLog.i(TAG + " 优惠券UI已关闭");
        isShowingCouponUI = false;
        // The field is cleared before the callback is invoked, so a repeated close call, or one
        // made from inside the next task, cannot complete the same task twice.
        if (pendingCallback != null) {
            LoginTaskQueueManager.TaskCallback callback = pendingCallback;
            pendingCallback = null;
            callback.onTaskComplete(true);
        }
    }

    /**
     * 检查优惠券UI是否正在显示
     */
    public static boolean isShowingCouponUI() {
        return isShowingCouponUI;
    }

    /**
     * 重置状态
     */
    public static void reset() {
        // Drops the parked callback without invoking it, so the task waiting on the popup is not
        // completed through this class afterwards.
        isShowingCouponUI = false;
        pendingCallback = null;
    }

    @Override
    public void execute(LoginTaskQueueManager.TaskCallback callback) {
        try {
            // 检查参数
            if (params == null || params.size() < 1) {
                LeLanLog.i(TAG + " 参数为空");
                callback.onTaskComplete(false);
                return;
            }

            params.put("project_id", LeLanSDK.getInstance().getCommonParameter().getProjectId());
            long timestamp = System.currentTimeMillis() / 1000;
            params.put("ts", "" + timestamp);

            GetCouponConfigsListener listener = new GetCouponConfigsListener() {
                @Override
                public void getCouponConfigs(CouponBean bean) {
                    if (bean == null || bean.getCode() != 0) {
                        LeLanLog.i(TAG + " 获取优惠券配置失败或无优惠券");
                        callback.onTaskComplete(false);
                        return;
                    }

                    CouponBean.Data data = bean.getData();
                    if (data == null) {
                        LeLanLog.i(TAG + " 优惠券数据为空");
                        callback.onTaskComplete(false);
                        return;
                    }

                    String imageUrl = data.getImage_url() == null ? "" : "" + data.getImage_url();
                    String jumpUrl = "" + data.getJump_url();

                    if (TextUtils.isEmpty(imageUrl)) {
                        LeLanLog.i(TAG + " 优惠券图片URL为空");
                        callback.onTaskComplete(false);
                        return;
                    }

                    // 标记正在显示优惠券UI
                    isShowingCouponUI = true;
                    pendingCallback = callback;

                    LeLanLog.i(TAG + " 显示优惠券弹窗");
                    CouponCacheUtils.getInstance().showContent(imageUrl, jumpUrl);
                }
            };

            LeLanAsyncTask.newBuilder()
                    .setDoInBackground(new CouponConfigsTask(params))
                    .setPostExecute(new CouponConfigsPostExecute(listener))
                    .start();

        } catch (Exception e) {
            // An exception before the request starts completes the task with false, so the queue
            // keeps moving.
            LeLanLog.e(TAG + " 执行优惠券任务异常: " + e.getMessage());
            callback.onTaskComplete(false);
        }
    }

    @Override
    public String getTaskName() {
        return "优惠券展示任务";
    }
}
