/*
 * Receives the result of the zone start request. On failure it shows the reason in a toast and
 * closes DialogActivity. On success it starts a Timer that polls zone status. It keeps the
 * launcher, the launching activity and the merged params so each poll tick can reach them.
 */
package com.taldalia.game.click;

import android.app.Activity;

import com.taldalia.game.listener.StartZoneListener;
import com.taldalia.game.ui.activity.ecology.DialogActivity;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.ToastUtil;

import java.util.Timer;

public final class ZoneStartCallback implements StartZoneListener {
    public final ZoneLauncher launcher;

    public final Activity activity;
    public final String params;

    public ZoneStartCallback(ZoneLauncher launcher, Activity activity, String params) {
        this.launcher = launcher;
        this.activity = activity;
        this.params = params;
    }

    @Override
    public final void startZoneFail(String fail) {
        ToastUtil.showInfo(activity, "生态服启动失败:" + fail);
        ActivityUtil.getInstance().finishActivity(DialogActivity.class);
    }

    @Override
    public final void startZoneSuccess() {
        Timer timer = new Timer();
        // The first poll runs after 2000 ms and then every 1000 ms. The Timer keeps firing until
        // ZoneStatusCallback cancels it.
        timer.schedule(new ZoneStatusTimerTask(this, timer), 2000L, 1000L);
    }

}
