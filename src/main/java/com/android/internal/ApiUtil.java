/*
 * Collects click samples and reduces them to window statistics while the enabled switch is on.
 * record appends samples, the ApiManager tick or getStats closes a window through recordWindow,
 * and getStats folds the closed windows into cumulative and last-ten-window totals returned as
 * JSON. All state is static and guarded by the ApiUtil class monitor: the synchronized static
 * methods hold it, and ApiManager takes it explicitly around recordWindow, which is not
 * synchronized itself. setEnabled(false) stops the tick and resets every counter.
 */
package com.android.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONObject;

public abstract class ApiUtil {

    public static volatile boolean enabled = false; // 总开关，默认关

    /**
     * Current open window, holding at most 100 samples. A run of samples with the same id keeps
     * only the latest one.
     */
    public static final ArrayList<ApiService> samples = new ArrayList<>();
    /**
     * Windows closed since the last getStats call, and how many of them were hits.
     */
    public static int hitWindows = 0;
    public static int totalWindows = 0;

    /**
     * Running totals across all getStats calls; they are reset only by setEnabled(false).
     */
    public static long sumHits = 0;
    public static long sumTotals = 0;

    // 最近 10 个窗口（FIFO）
    public static final LinkedList<int[]> recent = new LinkedList<>();

    public static Handler handler = null;
    public static ApiManager ticker = null;


    /**
     * Callers must hold the ApiUtil class lock. The samples are read, copied and cleared without
     * any locking of their own.
     */
    public static void recordWindow() {
        if (!enabled) {
            return;
        }
        // Windows with fewer than 8 samples are discarded without being counted in totalWindows.
        if (samples.size() < 8) {
            samples.clear();
            return;
        }

        final ArrayList<ApiService> snapshot = new ArrayList<>(samples);
        samples.clear();

        totalWindows++;

        long minX = Long.MAX_VALUE;
        long maxX = Long.MIN_VALUE;
        for (ApiService p : snapshot) {
            if (p.value < minX) {
                minX = p.value;
            }
            if (p.value > maxX) {
                maxX = p.value;
            }
        }
        long rangeX = maxX - minX;

        // A window is a hit when all sample values fall within 45 of each other. For example,
        // values from 100 to 140 give a range of 40, which is a hit; values from 100 to 150 give
        // 50, which is not.
        if (rangeX <= 45) {
            hitWindows++;
        }
    }

    /**
     * Runs once per enable cycle: it returns early while ticker is set, and setEnabled(false)
     * clears ticker. If no main-looper Handler can be created, or the context has no application
     * context, nothing is scheduled.
     */
    public static synchronized void init(final Context context) {
        if (!enabled || context == null) {
            return;
        }

        // 已经初始化过就不重复
        if (ticker != null) {
            return;
        }

        try {
            handler = new Handler(Looper.getMainLooper());
        } catch (Throwable t) {
            return;
        }

        if (context.getApplicationContext() == null) {
            return;
        }

        ticker = new ApiManager();
        // The first window closes 50 seconds after init; after that, ApiManager reposts itself.
        handler.postDelayed(ticker, 50_000);
    }

    // 记录 click 采样
    public static synchronized void record(AdapterHandler handler) {
        // Only click events with a positive value are sampled; everything else returns without
        // changing state.
        if (!enabled) {
            return;
        }

        if (!"click".equals(handler.type)) {
            return;
        }

        if (handler.value <= 0) {
            return;
        }

        final String swipe = handler.position;
        if (!TextUtils.isEmpty(swipe)) {
            try {
                String s = swipe.trim();
                if (s.startsWith("(") && s.endsWith(")")) {
                    s = s.substring(1, s.length() - 1);
                }
                String[] sp = s.split(",");
                if (sp.length >= 2) {
                    Float.parseFloat(sp[0].trim());
                    Float.parseFloat(sp[1].trim());
                }
            } catch (Throwable ignored) {
            }
        }

        final long id = handler.id;

        // If the new sample has the same id as the previous one, it replaces it, so repeated
        // reports of one click count once.
        if (!samples.isEmpty()) {
            ApiService prev = samples.get(samples.size() - 1);
            if (prev.id == id) {
                samples.remove(samples.size() - 1);
            }
        }

        samples.add(new ApiService(id, handler.value));

        // Evicts the oldest sample once there are more than 100, so a window never holds more than
        // 100.
        if (samples.size() > 100) {
            samples.remove(0);
        }
    }

    /**
     * Turning the switch on only sets the flag; init must then be called to start the tick.
     * Turning it off unschedules the tick and resets all counters, samples and recent windows.
     */
    public static synchronized void setEnabled(boolean on) {
        enabled = on;

        if (!on) {
            if (handler != null && ticker != null) {
                try {
                    handler.removeCallbacks(ticker);
                } catch (Throwable ignored) {
                }
            }
            handler = null;
            ticker = null;

            samples.clear();
            hitWindows = 0;
            totalWindows = 0;

            sumHits = 0;
            sumTotals = 0;
            recent.clear();
        }
    }

    /**
     * Returns an empty string while disabled or if anything throws. Each call closes the current
     * window and starts a new reporting period.
     */
    public static synchronized String getStats() {
        try {
            if (!enabled) {
                return "";
            }

            // Closes any pending samples as one more window before the period counts are read.
            recordWindow();

            final int hit = hitWindows;
            final int total = totalWindows;
            sumHits += hit;
            sumTotals += total;

            hitWindows = 0;
            totalWindows = 0;
            samples.clear();

            // Keeps at most the last 10 periods, evicting the oldest first, as a sliding view. For
            // example, periods (2,3) and (1,1) give recent_hit 3, recent_total 4 and recent_rate
            // 0.75.
            recent.add(new int[]{hit, total});
            if (recent.size() > 10) {
                recent.removeFirst();
            }

            long recentHits = 0;
            long recentTotals = 0;
            for (int[] w : recent) {
                if (w == null || w.length < 2) {
                    continue;
                }
                recentHits += w[0];
                recentTotals += w[1];
            }

            double totalRate = (sumTotals > 0) ? ((double) sumHits / (double) sumTotals) : 0.0;
            double recentRate = (recentTotals > 0) ? ((double) recentHits / (double) recentTotals) : 0.0;

            JSONObject result = new JSONObject();
            result.put("v", 10);

            // 当前窗口
            result.put("hit", hit);
            result.put("total", total);

            // 累计（全局）
            result.put("sum_hit", sumHits);
            result.put("sum_total", sumTotals);
            // Rounds to four decimals. For example, 2 of 3 gives 0.6667; a zero total reports 0.0.
            result.put("window_rate", Math.round(totalRate * 10000) / 10000.0);

            // 最近10个窗口（滑动统计）
            result.put("recent_n", recent.size());
            result.put("recent_hit", recentHits);
            result.put("recent_total", recentTotals);
            result.put("recent_rate", Math.round(recentRate * 10000) / 10000.0);

            return result.toString();
        } catch (Throwable t) {
            return "";
        }
    }

}
