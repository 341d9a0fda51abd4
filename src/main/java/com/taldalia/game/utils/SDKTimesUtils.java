package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LeLanInitInfo;
import com.taldalia.game.bean.SDKTimeBean;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.GetAgeListener;
import com.taldalia.game.listener.GetSDKTimeListener;
import com.taldalia.game.task.AntiaddictionTask;
import com.taldalia.game.task.GetAgeCallback;
import com.taldalia.game.task.OnlineTimeTask;
import com.taldalia.game.task.SdkTimeCallback;
import com.taldalia.game.task.SdkTimeTask;
import com.taldalia.game.ui.activity.NoGrowUpCanNotEnter;
import com.taldalia.game.ui.activity.NoGrowUpHint;
import com.taldalia.game.ui.activity.RealNameHint;
import com.taldalia.game.utils.asynctask.IPostExecute;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;

/**
 * The play time of the logged-in account for the anti-addiction rules. getSDKTimes(activity, type)
 * counts it for a visitor (type "1", trial of LelanVisitorDuration minutes) or a minor (type "2",
 * LelanNonageDuration minutes a day): it reads the time already played (getDurationUrl), then
 * reports every minute played (setDurationUrl) and opens the screen that is due: RealNameHint when
 * a visitor has played LelanAuthNameDuration minutes and again when the trial is used up,
 * NoGrowUpHint when a minor's time is used up. uploadingSDKTime reports the rest and stops
 * counting. getAge reads a verified account's age (getAgeUrl) and applies the minors' rules.
 */
public final class SDKTimesUtils implements GetSDKTimeListener, GetAgeListener {

    private static final SDKTimesUtils instance = new SDKTimesUtils();
    private static final long MINUTE = 60 * 1000L;

    private Handler handler;
    private Activity activity;
    /** "1" visitor, "2" minor; null while nothing is counted. */
    private String type;
    /** Seconds played up to reportedAt (SystemClock.elapsedRealtime). */
    private int played;
    private long reportedAt;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            report();
            check();
        }
    };

    private SDKTimesUtils() {
    }

    public static SDKTimesUtils getInstance() {
        return instance;
    }

    public void getSDKTimes(Activity activity, String type) {
        stop();
        this.activity = activity;
        this.type = type;
        played = 0;
        reportedAt = SystemClock.elapsedRealtime();
        LeLanAsyncTask.newBuilder().setDoInBackground(new SdkTimeTask(params()))
                .setPostExecute(new SdkTimeCallback(this)).start();
    }

    @Override
    public void getTimeSuccess(SDKTimeBean sdkTimeBean) {
        if (type == null || sdkTimeBean.getCode() != 0 || sdkTimeBean.getData() == null) {
            return;
        }
        played += sdkTimeBean.getData().getDuration();
        check();
    }

    /** Reports the time not yet reported and stops counting (the account is now verified). */
    public void uploadingSDKTime() {
        if (type != null) {
            report();
            stop();
        }
    }

    /** After login of a verified account: its age decides whether the minors' rules apply. */
    public void getAge(Activity activity) {
        this.activity = activity;
        HashMap<String, String> params = new HashMap<>();
        params.put("token", LeLanConfig.login_token);
        LeLanAsyncTask.newBuilder().setDoInBackground(new AntiaddictionTask(params))
                .setPostExecute(new GetAgeCallback(this)).start();
    }

    /**
     * A minor inside the init's nonage window (login time of day) may not play now; otherwise the
     * minor's play time is counted. Age 0 means unknown and changes nothing.
     */
    @Override
    public void getAgeListenerSuccess(int age) {
        LeLanInitInfo info = LeLanSDK.getInstance().getLeLanInitInfo();
        if (age <= 0) {
            return;
        }
        LeLanConfig.IS_GROW_UP = age >= 18;
        if (LeLanConfig.IS_GROW_UP || !"display".equals(info.getLelanAdult())) {
            return;
        }
        long start = DateUtil.getStringToDate(info.getLelanNonage_time_st(), "yyyy-MM-dd HH:mm:ss");
        long end = DateUtil.getStringToDate(info.getLelanNonage_time_end(), "yyyy-MM-dd HH:mm:ss");
        String ts = LeLanSDK.getInstance().getLoginData().getData().getTs();
        long now = TextUtils.isEmpty(ts) ? 0 : Long.parseLong(ts) * 1000;
        if (start > 0 && end > 0 && TimeUtils.isCurrentInTimeScope(TimeUtils.getTime(start).hour,
                TimeUtils.getTime(start).minute, TimeUtils.getTime(end).hour, TimeUtils.getTime(end).minute, now)) {
            show(NoGrowUpCanNotEnter.class, 0);
        } else {
            getSDKTimes(activity, "2");
        }
    }

    private HashMap<String, String> params() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", LeLanConfig.login_token);
        params.put("type", type);
        return params;
    }

    private void report() {
        int seconds = (int) ((SystemClock.elapsedRealtime() - reportedAt) / 1000);
        reportedAt += seconds * 1000L;
        played += seconds;
        HashMap<String, String> params = params();
        params.put("duration", String.valueOf(seconds));
        LeLanAsyncTask.newBuilder().setDoInBackground(new OnlineTimeTask(params)).setPostExecute(new IPostExecute() {
            @Override
            public void onPostExecute(Object result) {
                LeLanLog.d("setSDKOnlineTime done");
            }
        }).start();
    }

    /** Opens the screen that is due, else looks again in a minute; a limit of 0 is no limit. */
    private void check() {
        LeLanInitInfo info = LeLanSDK.getInstance().getLeLanInitInfo();
        int minutes = played / 60;
        if ("2".equals(type)) {
            if (info.getLelanNonageDuration() > 0 && minutes >= info.getLelanNonageDuration()) {
                stop();
                show(NoGrowUpHint.class, 0);
                return;
            }
        } else {
            int trial = minutes(info.getLelanVisitorDuration());
            int remind = minutes(info.getLelanAuthNameDuration());
            if (trial > 0 && minutes >= trial) {
                stop();
                show(RealNameHint.class, 0);
                return;
            }
            if (trial > 0 && minutes == remind) {
                show(RealNameHint.class, trial - remind);
            }
        }
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(tick, MINUTE);
    }

    private static int minutes(String value) {
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }

    private void stop() {
        if (handler != null) {
            handler.removeCallbacks(tick);
        }
        type = null;
    }

    private void show(Class<?> screen, int duration) {
        Activity from = activity == null || activity.isFinishing() ? LeLanSDK.getInstance().getContext() : activity;
        Intent intent = new Intent(from, screen);
        intent.putExtra("duration", duration);
        from.startActivity(intent);
    }
}
