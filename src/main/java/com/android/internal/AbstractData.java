/*
 * Settings for AntiMemHack.start: the native scan interval in milliseconds, the number of bait
 * values the native library watches, whether it logs, and whether the pattern-detection thread
 * runs beside it.
 */
package com.android.internal;

public final class AbstractData {
    public int scanIntervalMs = 3000;
    public int baitSize = 16;
    public boolean logEnabled = false;
    public boolean patternDetectionEnabled = true;
}
