/*
 * A dialog that shows a view built by its caller, with no title. Back or a touch outside
 * cancels it. GalleryUtils.showSourceChooser builds its bottom sheet in code and shows it here.
 */
package com.taldalia.tool.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class WarningDialog extends Dialog {

    public WarningDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * The content spans the window's width, so a caller's bottom gravity places it along the
         * bottom edge.
         */
        public WarningDialog create(View content) {
            WarningDialog dialog = new WarningDialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(content);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }
    }
}
