/*
 * Shared state of the window capture: the single instance, set by SYRiskControl.init, and whether
 * the game's window callback has been wrapped yet.
 */
package com.android.internal;

public final class AdapterService {
    public static AdapterService instance;

    public volatile boolean callbackWrapped;
}
