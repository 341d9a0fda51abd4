/*
 * A dialog that closes itself 1.5 seconds after each call to show().
 */
package com.taldalia.game.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;

public final class AutoDismissDialog extends Dialog {

    /**
     * Instantiates a new Auto dismiss dialog.
     *
     * @param context    the context
     * @param themeResId the theme res id
     */
    public AutoDismissDialog(Activity context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public final void show() {
        super.show();
        // The no-argument Handler binds to the calling thread's Looper, so show() must run on a
        // thread that has one. Every call schedules its own dismiss after 1500 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dismiss();
            }
        }, 1500);
    }

}
