package com.taldalia.game.utils.log;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.utils.ActivityUtil;

import java.util.ArrayDeque;

/**
 * The SDK's log: lines go to logcat (tag "LeLanSDK" unless one is given), and the latest ones are
 * kept so that showLog can show them on the screen.
 */
public final class LeLanLog {

    private static final String TAG = "LeLanSDK";
    private static final int KEPT_LINES = 200;
    private static final ArrayDeque<String> recent = new ArrayDeque<>();
    private static final LeLanLog instance = new LeLanLog();

    private LeLanLog() {
    }

    public static LeLanLog getInstance() {
        return instance;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, keep("D", tag, msg));
    }

    public static void i(String msg) {
        Log.i(TAG, keep("I", TAG, msg));
    }

    public static void w(String msg) {
        Log.w(TAG, keep("W", TAG, msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, keep("E", tag, msg));
    }

    private static String keep(String level, String tag, String msg) {
        String text = String.valueOf(msg);
        synchronized (recent) {
            if (recent.size() == KEPT_LINES) {
                recent.removeFirst();
            }
            recent.addLast(level + "/" + tag + ": " + text);
        }
        return text;
    }

    /** Shows the kept lines in a dialog over the SDK's current screen (or the game's Activity). */
    public void showLog() {
        Activity activity = ActivityUtil.getInstance().getCurrentActivity();
        if (activity == null) {
            activity = LeLanSDK.getInstance().getContext();
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String text;
        synchronized (recent) {
            text = TextUtils.join("\n", recent);
        }
        new AlertDialog.Builder(activity).setTitle(TAG).setMessage(text)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
