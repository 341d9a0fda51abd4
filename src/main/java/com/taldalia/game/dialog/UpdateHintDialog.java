/*
 * Shows an update hint that fills 75% of the screen width and cannot be dismissed by back or an
 * outside touch. Its only action is the confirm area. That area's ConfirmClickListener hands this
 * dialog to the OnConfirmListener given at construction, and the listener decides whether to
 * dismiss.
 */
package com.taldalia.game.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.taldalia.game.utils.ResourceUtil;

public final class UpdateHintDialog extends Dialog {

    /**
     * The Activity.
     */
    public final Activity activity;

    /**
     * 确认对话框所需要的回调
     */
    public final OnConfirmListener listener;

    /**
     * Instantiates a new Update hint dialog.
     *
     * @param activity the activity
     * @param listener the listener
     */
    public UpdateHintDialog(Activity activity, OnConfirmListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // 设置dialog的背景
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 去掉标题栏
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The background and no-title feature are set before the layout is installed, since
        // features must be requested before setContentView.
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(ResourceUtil.getLayoutId(activity, "lelangf_dialog_upadte_hint"), null);
        setContentView(layout);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();

        // The width is truncated to an int: a 1080-pixel wide display gives 810.
        lp.width = (int) (display.getWidth() * 0.75);
        dialogWindow.setAttributes(lp);
        // With both flags off, the confirm area is the only way the user can leave the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        RelativeLayout confirmRl = findViewById(ResourceUtil.getId(activity, "confirmrl"));
        confirmRl.setOnClickListener(new ConfirmClickListener(this));
    }

    /**
     * The interface On confirm listener.
     */
    public interface OnConfirmListener {
        /**
         * On confirm.
         *
         * @param dialog the dialog
         */
        void onConfirm(Dialog dialog);
    }

}
