/*
 * Builds request parameters for the app update check and for the update log report, then hands
 * them to LeLanAsyncTask. LeLanAsyncTask runs the request task in the background and passes its
 * result to a post-execute wrapper around the caller's listener. getInstance lazily creates a
 * single shared instance, and the class keeps no per-request state. initUpdateApi also runs
 * AppUpdateManager's startup cleanup before starting the request. reportUpdateLog sends whatever
 * int update_status it is given as a decimal string.
 */
package com.taldalia.game.utils.strongUpdate;

import android.content.Context;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.api.ApiClient;
import com.taldalia.game.bean.CommonParameter;
import com.taldalia.game.listener.AppUpdateLogResultListener;
import com.taldalia.game.listener.AppUpdateResultListener;
import com.taldalia.game.task.AppLogTask;
import com.taldalia.game.task.AppUpdateLogPostExecute;
import com.taldalia.game.task.AppUpdatePostExecute;
import com.taldalia.game.task.SdkUpdateTask;
import com.taldalia.game.utils.CheckEmulatorUtils;
import com.taldalia.game.utils.SystemUtil;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.taldalia.game.utils.strongUpdate.utils.DeviceUtils;
import com.sywl.tools.ApplicationInformationUtils;

import java.util.HashMap;

public class AppUpdateApiMananger {

    public static final int STATUS_SUCCESS = 1;
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    private static volatile AppUpdateApiMananger appUpdateApiMananger;

    public static final int STATUS_REMAINDER_LATER = 3;

    public static final int STATUS_INSTALLED = 4;

    public static final int STATUS_FAILED = -1;

    public static AppUpdateApiMananger getInstance() {
        // The outer check avoids locking once the instance exists. The inner check, inside the
        // lock, stops two threads that both saw null from creating two instances.
        if (appUpdateApiMananger == null) {
            synchronized (AppUpdateApiMananger.class) {
                if (appUpdateApiMananger == null) {
                    appUpdateApiMananger = new AppUpdateApiMananger();
                }
            }
        }
        return appUpdateApiMananger;
    }


    public void initUpdateApi(Context context, AppUpdateResultListener listener) {
        ApiClient.getInstance();
        // Filled one key at a time. If any lookup throws, the catch lets the request go ahead with
        // only the keys added before the failure.
        HashMap<String, String> sb = new HashMap<>();
        try {
            CommonParameter commonParameter = LeLanSDK.getInstance().getCommonParameter();
            sb.put("project_id", commonParameter.getProjectId());
            sb.put("app_id", commonParameter.getAppId());
            // Joins app id and channel id with an underscore, e.g. app id "10" and channel "5"
            // give "10_5".
            sb.put("appid_channelid", commonParameter.getAppId() + "_" + Util.getChannelIdFromJSON(context));
            sb.put("sdk_ver", commonParameter.getSdkVer());
            sb.put("versionName", Util.getVersionName(context));
            sb.put("os_ver", SystemUtil.getSystemVersion());
            sb.put("device_manufacturer", SystemUtil.getDeviceBrand());
            ApplicationInformationUtils informationUtils = ApplicationInformationUtils.getInstance();
            sb.put("dev_str", informationUtils.getDevStr(LeLanSDK.getInstance().getContext()));

            sb.put("package_name", context.getPackageName());
            sb.put("memory_rate", DeviceUtils.getStorageUsage(context));
            sb.put("temperature", DeviceUtils.getBatteryTemp(context));
            sb.put("is_wifi", DeviceUtils.isWifiConnected(
                    context) ? "1" : "0");
            // Emulator detection wins over tablet detection, and a device that is neither is
            // reported as "phone".
            sb.put("device_type", CheckEmulatorUtils.isEmulator(LeLanSDK.getInstance().getContext()) ? "simulator" : SystemUtil.isPad(LeLanSDK.getInstance().getContext()) ? "tablet" : "phone");

            // Seconds since the epoch, e.g. 1700000000123 ms becomes 1700000000.
            long timestamp = System.currentTimeMillis() / 1000;
            sb.put("ts", "" + String.valueOf(timestamp));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on every call before the request starts. It sits outside the try block, so an
        // exception from it reaches the caller and no request is started.
        AppUpdateManager.performConditionalCleanupOnStartup(LeLanSDK.getInstance().getContext());
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new SdkUpdateTask(sb))
                .setPostExecute(new AppUpdatePostExecute(listener))
                .start();
    }


    public void reportUpdateLog(Context context, int update_status, String fail_reason, AppUpdateLogResultListener listener) {
        // An exception anywhere in this block, including while building parameters, means no
        // request is started and the listener is never called.
        try {
            // Starts from ApiClient's common parameter map, then adds the status as a decimal
            // string and the failure reason as given.
            HashMap<String, String> sb = ApiClient.getInstance().buildCommonParams(context);
            sb.put("update_status", String.valueOf(update_status));
            sb.put("fail_reason", fail_reason);

            LeLanAsyncTask.newBuilder()
                    .setDoInBackground(new AppLogTask(sb))
                    .setPostExecute(new AppUpdateLogPostExecute(listener))
                    .start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
