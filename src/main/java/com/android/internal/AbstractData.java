/*
 * Settings for AntiMemHack.start: the native scan interval in milliseconds, the number of bait
 * values the native library watches, whether it logs, and whether the pattern-detection thread
 * runs beside it.
 */
package com.android.internal;

public final class AbstractData {
    public int AbstractBase = 3000;
    public int AbstractCore = 16;
    public boolean AbstractData = false;
    public boolean AbstractHandler = true;
}
