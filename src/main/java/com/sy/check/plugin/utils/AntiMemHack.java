/*
 * Wraps a native memory-tamper detector. start loads the native library once, may launch a daemon
 * pattern-detection thread, then initializes and starts native scanning with parameters from
 * shared settings. stop clears the pattern flag and shuts native scanning down. onRisk receives
 * detections: it forwards them to a listener when one is set, records the code and message in
 * ApplicationBase, and tracks the last summary and time so the same summary arriving again within
 * 60 seconds returns early.
 */
package com.sy.check.plugin.utils;

import android.content.Context;

import com.android.internal.AbstractData;
import com.android.internal.AbstractHandler;
import com.android.internal.AnalyzerUtil;
import com.android.internal.ApiBase;
import com.android.internal.ApiCore;
import com.android.internal.ApplicationBase;
import com.android.internal.MemHackScanner;
import com.android.internal.PollingRunnable;
import com.sy.check.plugin.SYRiskControl;


public class AntiMemHack {

    public static boolean libraryLoaded = false;
    public static volatile boolean patternDetectionActive = false;
    public static volatile AbstractHandler listener = null;
    public static volatile MemHackScanner scanner = null;
    public static final ApiCore apiCore = new ApiCore(new AnalyzerUtil());
    public static volatile long lastRiskTime = 0;
    public static volatile String lastSummary = "";
    private static native int nativeTestConnection();

    private static native void nativeInit(int scanInterval, int baitSize, boolean logEnabled);
    private static native void nativeStart();
    private static native void nativeStop();
    private static native void nativeCleanup();

    private static native long nativeGetBaitAddr32();

    private static native int nativeGetBaitValue32();

    private static native int nativeGetRiskScore();

    public static void start(AbstractData config) {
        try {
            // The class lock and the libraryLoaded flag make concurrent starts load the library
            // only once. A load failure returns and leaves the flag false, so a later call tries
            // again.
            synchronized (AntiMemHack.class) {
                if (!libraryLoaded) {
                    try {
                        System.loadLibrary("dvstat");
                        libraryLoaded = true;
                    } catch (UnsatisfiedLinkError e) {
                        e.getMessage();
                        return;
                    }
                    try {
                        // The probe's result is discarded, and a missing symbol is tolerated once
                        // the library itself has loaded.
                        nativeTestConnection();
                    } catch (UnsatisfiedLinkError ignore) {
                    }
                }
            }

            if (!libraryLoaded) {
                return;
            }
            try {
                Context context = null;
                try {
                    context = SYRiskControl.getInstance().getContext();
                } catch (Throwable ignore) {
                }
                String packageName = context != null ? context.getPackageName() : "";
            } catch (Throwable ignore) {
            }
            // patternDetectionActive is set before the daemon thread starts, and stop clears it
            // again.
            if (config.patternDetectionEnabled) {
                patternDetectionActive = true;
                Thread patternThread = new Thread(new PollingRunnable(), "AntiMemHack-PatternDetection");
                patternThread.setDaemon(true);
                patternThread.start();
            }
            // The outer catch swallows every failure in start, including native ones, so callers
            // get no signal when detection did not start.
            nativeInit(config.scanIntervalMs, config.baitSize, config.logEnabled);
            nativeStart();

        } catch (Throwable t) {
        }
    }

    public static void stop() {
        // The flag is cleared even when the library never loaded.
        patternDetectionActive = false;

        if (!libraryLoaded) {
            return;
        }

        try {
            // Scanning is stopped before cleanup, and any error from either call is swallowed.
            nativeStop();
            nativeCleanup();
        } catch (Throwable ignore) {
        }
    }

    public static void onRisk(int code, String message, String detail) {
        AbstractHandler cb = listener;
        if (cb != null) {
            try {
                cb.onRisk(code, message, detail);
            } catch (Throwable ignore) {
            }
        }

        // Each stage has its own try, so a failing listener or recording step does not stop the
        // stages after it.
        try {
            ApiBase apiBase = apiCore.evaluate(code, message);
            long now = System.currentTimeMillis();
            ApplicationBase.report(code, message, apiBase.decision.name(), now);
            ApplicationBase.lastRiskScore.set(code);
        } catch (Throwable ignore) {
        }

        try {
            String currentSummary = ApplicationBase.buildSummary().toString();
            long now = System.currentTimeMillis();
            // 相同摘要60秒内只记录一次
            if (!currentSummary.equals(lastSummary)) {
                lastSummary = currentSummary;
            } else if (now - lastRiskTime <= 60000) {
                return;
            }
            lastRiskTime = now;
        } catch (Throwable ignore) {
        }
    }
}
