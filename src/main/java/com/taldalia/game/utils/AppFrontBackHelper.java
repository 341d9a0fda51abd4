package com.taldalia.game.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Tells a listener when the app comes to the front (its first started Activity) and goes to the back (its last one stopped). */
public final class AppFrontBackHelper implements Application.ActivityLifecycleCallbacks {

    private static final AppFrontBackHelper instance = new AppFrontBackHelper();
    private OnAppStatusListener listener;
    private int startedActivities;

    private AppFrontBackHelper() {
    }

    public static AppFrontBackHelper getInstance() {
        return instance;
    }

    public void register(Application application, OnAppStatusListener listener) {
        this.listener = listener;
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0 && listener != null) {
            listener.onFront();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities > 0 && --startedActivities == 0 && listener != null) {
            listener.onBack();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }
}
