/*
 * Loops while AntiMemHack.patternDetectionActive stays true, sleeping a fixed five seconds and
 * rechecking the flag after each sleep; an interrupt or any other throwable ends the loop silently.
 */
package com.android.internal;

import com.sy.check.plugin.utils.AntiMemHack;

public final class PollingRunnable implements Runnable {
    public final int intervalMs = 5000;

    @Override
    public final void run() {
        try {
            while (AntiMemHack.patternDetectionActive) {
                // 固定间隔等待
                Thread.sleep(intervalMs);

                if (AntiMemHack.patternDetectionActive) {
                    MemHackScanner scanner = AntiMemHack.scanner;
                }
            }
        } catch (Throwable ignored) {
            MemHackScanner scanner = AntiMemHack.scanner;
        }
    }
}
