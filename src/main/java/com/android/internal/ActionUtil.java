/*
 * The report strategy from the init reply: whether to report only from a rooted device, and the
 * report interval in seconds (0 or less means no reporting).
 */
package com.android.internal;

public final class ActionUtil {
    public final boolean rootedOnly;
    public final long intervalSeconds;

    public ActionUtil(boolean rootedOnly, long intervalSeconds) {
        this.rootedOnly = rootedOnly;
        this.intervalSeconds = intervalSeconds;
    }
}
