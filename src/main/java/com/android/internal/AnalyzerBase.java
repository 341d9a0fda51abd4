/*
 * Hands a server decision with action code 99 to the game: calls its SYCallback, on the main
 * thread where ReportConfig.dispatch posts it.
 */
package com.android.internal;

import com.sy.check.plugin.callback.SYCallback;

public final class AnalyzerBase implements Runnable {

    public final SYCallback callback;

    public AnalyzerBase(SYCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.onRisk();
    }
}
