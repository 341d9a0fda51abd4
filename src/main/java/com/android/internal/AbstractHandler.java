/*
 * Listener that AntiMemHack.onRisk tells of each native detection: the risk score, the event type
 * and the native library's detail text.
 */
package com.android.internal;

public interface AbstractHandler {
    void AbstractBase(int code, String message, String detail);
}
