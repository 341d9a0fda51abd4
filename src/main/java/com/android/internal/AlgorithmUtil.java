/*
 * The warning of a server decision with action code 2 when the plugin holds no Activity: a long
 * toast with the same text as the dialog, shown on the main thread.
 */
package com.android.internal;

import android.content.Context;
import android.widget.Toast;

public final class AlgorithmUtil implements Runnable {

    public final Context context;

    public AlgorithmUtil(Context context, ActionInfo decision) {
        this.context = context;
    }

    @Override
    public final void run() {
        Toast.makeText(context, AlgorithmService.MESSAGE, Toast.LENGTH_LONG).show();
    }
}
