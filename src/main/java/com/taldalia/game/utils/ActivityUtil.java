package com.taldalia.game.utils;

import android.app.Activity;
import android.os.Process;

import java.util.ArrayList;
import java.util.Stack;

/** The SDK's open screens, oldest first: BaseActivity adds each one when created and removes it when destroyed. */
public final class ActivityUtil {

    private static final ActivityUtil instance = new ActivityUtil();

    public final Stack<Activity> mActivityStack = new Stack<>();

    private ActivityUtil() {
    }

    public static ActivityUtil getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        if (!mActivityStack.contains(activity)) {
            mActivityStack.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        mActivityStack.remove(activity);
    }

    /** The screen on top, or null when none is open. */
    public Activity getCurrentActivity() {
        return mActivityStack.isEmpty() ? null : mActivityStack.lastElement();
    }

    /** Whether other SDK screens are open below the top one. */
    public boolean judgeHasActivity() {
        return mActivityStack.size() > 1;
    }

    public boolean isExistMainActivity(Class<?> cls) {
        for (Activity activity : mActivityStack) {
            if (activity.getClass() == cls) {
                return true;
            }
        }
        return false;
    }

    /** Finishes the screen and drops it from the stack at once. */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        mActivityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /** Finishes every open screen of that class. */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(mActivityStack)) {
            if (activity.getClass() == cls) {
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(mActivityStack)) {
            finishActivity(activity);
        }
    }

    public void finishAllActivityExcept(Class<?> cls) {
        for (Activity activity : new ArrayList<>(mActivityStack)) {
            if (activity.getClass() != cls) {
                finishActivity(activity);
            }
        }
    }

    /** Closes the SDK's screens, then the whole app. */
    public void finishAPP() {
        finishAllActivity();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
}
