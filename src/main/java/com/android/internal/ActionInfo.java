/*
 * Immutable holder for a single integer action code.
 */
package com.android.internal;

public final class ActionInfo {
    public final int actionCode;

    public ActionInfo(int actionCode) {
        this.actionCode = actionCode;
    }
}
