/*
 * Holds process-wide reporting state shared by the entry point, the timer task and the response
 * handlers: the init flag, token, user id, strategy, timer, intervals, a strike count and
 * threshold, a bounded cache and a list. dispatch turns a server decision into an action chosen by
 * a shared code: exit the process, run UI work, or notify the game's callback. The first two act
 * only once the strike count reaches the threshold.
 */
package com.sy.check.plugin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.internal.ActionInfo;
import com.android.internal.ActionUtil;
import com.android.internal.AdapterHandler;
import com.android.internal.AlgorithmService;
import com.android.internal.AlgorithmUtil;
import com.android.internal.AnalyzerBase;
import com.sy.check.plugin.callback.SYCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;

public final class ReportConfig {
    public static ReportConfig instance;
    public boolean initialized;
    public SYCallback callback;

    public ActionUtil strategy;
    public volatile long reportInterval = 0L;

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public String userId;

    public String token;

    public Timer reportTimer;

    public AlertDialog.Builder dialogBuilder;

    public int strikeCount;

    public long intervalSeconds;

    public int threshold;

    /**
     * Uses the same lazy, lock-checked creation as the entry point's singleton.
     */
    public static ReportConfig getInstance() {
        if (instance == null) {
            synchronized (ReportConfig.class) {
                if (instance == null) {
                    instance = new ReportConfig();
                }
            }
        }
        return instance;
    }


    public static void dispatch(ReportConfig config, Context context, ActionInfo decision) {
        // Does nothing without a context or when the decision does not apply.
        if (context == null || !decision.enabled) return;
        switch (decision.actionCode) {
            case 1:  //退出游戏
                // Each code-1 decision increments the strike count, and the process exits on the
                // threshold-th one. With a threshold of 3 it ends on the third; with 0 or less it
                // ends on the first.
                config.strikeCount++;
                if (config.strikeCount >= config.threshold) {
                    System.exit(0);
                }
                break;
            case 2:
                config.strikeCount++;
                if (config.strikeCount >= config.threshold) {
                    // UI work goes through runOnUiThread for an Activity and through the
                    // main-looper handler otherwise, so it always runs on the main thread.
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(new AlgorithmService(config, context, decision));
                    } else {
                        mainHandler.post(new AlgorithmUtil(context, decision));
                    }
                }
                break;
            case 3:
                // Code 3 and any code not listed take no action and leave the strike count
                // unchanged.
                break;
            case 99:
                // Code 99 skips the strike count and runs the game's callback on the main thread,
                // and only when a callback was given to init.
                if (config.callback != null) {
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(
                                new AnalyzerBase(config.callback)
                        );
                    } else {
                        mainHandler.post(new AnalyzerBase(config.callback));
                    }
                }
                break;
        }
    }

    /**
     * Keeps insertion order, since access order is false. When a put pushes the size past 2000,
     * the oldest entry is dropped, so at most 2000 entries remain.
     */
    public final LinkedHashMap cache = new LinkedHashMap<String, AdapterHandler>(256, 0.75f, false) {
        @Override
        public final boolean removeEldestEntry(Map.Entry eldest) {
            return size() > 2000;
        }
    };

    public final ArrayList list = new ArrayList();

}
