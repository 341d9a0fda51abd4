/*
 * Immutable server decision from a report reply: whether it applies, and its action code.
 */
package com.android.internal;

public final class ActionInfo {
    public final int actionCode;
    public final boolean enabled;

    public ActionInfo(boolean enabled, int actionCode) {
        this.enabled = enabled;
        this.actionCode = actionCode;
    }
}
