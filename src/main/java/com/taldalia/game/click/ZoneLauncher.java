/*
 * Launches a zone server. It merges the caller's JSON with the stored zoneParams, records the
 * merged JSON on LeLanSDK, opens DialogActivity as a waiting screen, and asks SdkApiTasks to start
 * the zone. The result comes back through ZoneStartCallback, whose polling raises elapsedSeconds
 * on this launcher. getInstance returns one shared object, so elapsedSeconds and zoneParams are
 * shared by every launch.
 */
package com.taldalia.game.click;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.task.SdkApiTasks;
import com.taldalia.game.ui.activity.ecology.DialogActivity;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UserUtils;

import java.util.Map;

public final class ZoneLauncher {
    /**
     * Incremented once per poll tick by ZoneStatusTimerTask. startZone resets it to 0 so each
     * launch counts from the start.
     */
    public int elapsedSeconds = 0;
    public String zoneParams;
    public static ZoneLauncher instance;
    public String serverId;
    public String productName;


    /**
     * Lazily creates the single instance under a lock on UserUtils.class, testing for null before
     * and after locking so only the first caller builds it.
     */
    public static ZoneLauncher getInstance() {
        if (instance == null) {
            synchronized (UserUtils.class) {
                if (instance == null) {
                    instance = new ZoneLauncher();
                }
            }
        }
        return instance;
    }

    public final void startZone(final Activity act, String zoneArgs) {
        // Empty input stops here with a toast, before the dialog opens or any request is sent.
        if (TextUtils.isEmpty(zoneArgs)) {
            ToastUtil.showInfo(act, "传入数据错误，请检查后重试。。。");
            return;
        }
        elapsedSeconds = 0;
        String existingParams = zoneParams;

        String jsonParams = "";

        try {
            Gson gson = new Gson();
            // Keys from zoneParams are added after the caller's keys, so they overwrite same-named
            // ones. For example, zoneArgs {"a":1,"b":2} with zoneParams {"b":3} gives
            // {"a":1,"b":3}.
            JsonObject baseObj = gson.fromJson(zoneArgs, JsonObject.class);
            JsonObject existingObj = gson.fromJson(existingParams, JsonObject.class);

            // 合并参数
            for (Map.Entry<String, JsonElement> entry : existingObj.entrySet()) {
                baseObj.add(entry.getKey(), entry.getValue());
            }

            // 转换为字符串
            jsonParams = gson.toJson(baseObj);
            //设置登录的生态服的key-value

            LeLanSDK.getInstance().setLoginZoneParams(jsonParams);

        } catch (Exception e) {
            // 解析失败时提示并返回
            ToastUtil.showInfo(act, "传入数据错误，请检查后重试。。。");
            return;
        }
        // If parsing or merging throws, for example when zoneParams is null and existingObj is
        // null, a toast is shown and the method returns before the dialog opens or any request
        // is sent.
        final String finalJsonParams = jsonParams;

        final Intent dialogIntent = new Intent(act, DialogActivity.class);
        // The waiting dialog is launched before the start request is issued.
        act.startActivity(dialogIntent);
        SdkApiTasks.startZone(act, jsonParams, new ZoneStartCallback(this, act, finalJsonParams));
    }
}
