package com.taldalia.game.utils;

import android.app.Activity;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.ScanVerifyListener;
import com.taldalia.game.task.QrCodeLoginTask;
import com.taldalia.game.task.ScanVerifyCallback;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;

import java.util.HashMap;

/**
 * Confirms a scanned QR login for the logged-in account (its token) and shows the answer. The scan
 * stays pending (LeLanSDK.scanStatus) while its screen is open and the answer was no; a yes, or an
 * answer after the screen was closed by a login, ends it.
 */
public final class ScanUtils {

    private static final ScanUtils instance = new ScanUtils();

    public static ScanUtils getInstance() {
        return instance;
    }

    public void onScanLoginVerify(HashMap<String, String> scanParams, Activity activity) {
        HashMap<String, String> params = new HashMap<>(scanParams);
        params.put("token", LeLanConfig.login_token);
        LeLanAsyncTask.newBuilder().setDoInBackground(new QrCodeLoginTask(params))
                .setPostExecute(new ScanVerifyCallback(new ScanVerifyListener() {
                    @Override
                    public void scanVerifySuccess(Allbackinfo result) {
                        ToastUtil.showInfo(activity, result == null ? LanguageUtil.showString(activity, "lelangf_server_exception") : result.getMessage());
                        if (result != null && result.getCode() == 0 || activity.isFinishing()) {
                            LeLanSDK.scanStatus = false;
                            activity.finish();
                        }
                    }
                })).start();
    }
}
