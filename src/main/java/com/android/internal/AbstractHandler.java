/*
 * Listener that AntiMemHack.onRisk tells of each native detection: the risk score, the event type
 * and the native library's detail text.
 */
package com.android.internal;

public interface AbstractHandler {
    void onRisk(int riskScore, String eventType, String detail);
}
