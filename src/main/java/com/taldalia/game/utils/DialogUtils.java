package com.taldalia.game.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/** The waiting spinner shown while a request runs (one at a time; the back key closes it). */
public final class DialogUtils {

    private static final DialogUtils instance = new DialogUtils();
    private Dialog dialog;

    private DialogUtils() {
    }

    public static DialogUtils getInstance() {
        return instance;
    }

    public void showDialog(Activity activity) {
        dismissDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(activity));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // its window is already gone with its Activity
            }
        }
        dialog = null;
    }
}
