/*
 * Handles each status poll result. Success stops the Timer, closes DialogActivity and opens
 * WarningActivity from the launching activity. A failure with code 34 means the server is still
 * deploying, so the timer keeps running. Any other code stops the timer, shows the message and
 * closes the dialog.
 */
package com.taldalia.game.click;

import android.content.Intent;

import com.taldalia.game.listener.CheckZoneStatusListener;
import com.taldalia.game.ui.activity.ecology.DialogActivity;
import com.taldalia.game.ui.activity.ecology.WarningActivity;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.ToastUtil;

import org.json.JSONObject;

public final class ZoneStatusCallback implements CheckZoneStatusListener {

    public final ZoneStatusTimerTask timerTask;

    public ZoneStatusCallback(ZoneStatusTimerTask timerTask) {

        this.timerTask = timerTask;
    }

    @Override
    public final void checkZoneStatusFail(String response) {
        try {
            // If the response is not valid JSON, the timer is cancelled, the failure is shown and
            // the dialog is closed.
            JSONObject jsonObject = new JSONObject(response);
            // optInt returns 0 when "code" is absent, and 0 counts as a real failure that stops
            // polling.
            int code = jsonObject.optInt("code");
            String message = jsonObject.optString("message");
            // code 34 表示仍在部署，继续轮询
            if (34 != code) {
                if (timerTask.timer != null) {
                    timerTask.timer.cancel();
                }
                ToastUtil.showInfo(timerTask.callback.activity, "生态服检测失败：" + message);
                ActivityUtil.getInstance().finishActivity(DialogActivity.class);
            }
        } catch (Exception e) {
            if (timerTask.timer != null) {
                timerTask.timer.cancel();
            }
            ToastUtil.showInfo(timerTask.callback.activity, "生态服检测失败");
            ActivityUtil.getInstance().finishActivity(DialogActivity.class);
        }


    }

    @Override
    public final void checkZoneStatusSuccess() {
        // The timer is cancelled before the screens change so no later tick can report again.
        if (timerTask.timer != null) {
            timerTask.timer.cancel();
        }
        ActivityUtil.getInstance().finishActivity(DialogActivity.class);
        timerTask.callback.activity.startActivity(new Intent(timerTask.callback.activity, WarningActivity.class));
    }

}
