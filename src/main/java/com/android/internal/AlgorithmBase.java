/*
 * Starts the on-device detectors when init runs: click-regularity sampling (ApiUtil) and the
 * native memory-tamper detector (AntiMemHack) with its default settings.
 */
package com.android.internal;

import android.content.Context;

import com.sy.check.plugin.utils.AntiMemHack;

public final class AlgorithmBase implements Runnable {

    public final Context context;

    public AlgorithmBase(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        ApiUtil.setEnabled(true);
        ApiUtil.init(context);
        AntiMemHack.start(new AbstractData());
    }
}
