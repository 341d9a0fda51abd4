/*
 * Shows a system maintenance notice with the expected recovery text from the SDK init info, sized
 * to 80% of the screen width. Closing it, by the close layout or by the back key, dismisses the
 * dialog held by the exit callback and shows a system update toast. For that reason
 * setmOnExitDialogListener must be given a com.taldalia.game.ActionCallbackAdapter before either can
 * happen.
 */
package com.taldalia.game.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ToastUtil;

public final class SystemMaintenanceDialog extends Dialog {

    /**
     * The Activity.
     */
    public final Activity activity;

    /**
     * 退出对话框所需要的回调
     */
    public OnExitListener exitListener;

    /**
     * The Brief.
     */
    public String brief;
    /**
     * 预计恢复时间
     */
    public TextView timeText;
    /**
     * The close bt.
     */
    public RelativeLayout closeLayout;

    /**
     * Instantiates a new System maintenance dialog.
     *
     * @param context the context
     */
    public SystemMaintenanceDialog(Context context) {
        super(context);
        // The cast requires an Activity; any other Context throws ClassCastException here. The
        // activity is later used for inflation and for the window manager.
        activity = (Activity) context;
    }

    @Override
    public final void onBackPressed() {
        // super cancels this dialog first; the callback's dialog is then dismissed as well.
        super.onBackPressed();

        // 关闭弹窗并提示系统更新
        com.taldalia.game.ActionCallbackAdapter callback = (com.taldalia.game.ActionCallbackAdapter) exitListener;
        callback.dialog.dismiss();
        Context context = callback.context;
        ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_system_update"));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // 设置dialog的背景
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 去掉标题栏
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Window features are requested before setContentView, which the window requires.
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(ResourceUtil.getLayoutId(activity, "lelangf_system_maintain_activity"), null);
        setContentView(layout);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();

        // The width is 80% of the default display width, truncated to an int: a 1080-pixel display
        // gives 864.
        lp.width = (int) (display.getWidth() * 0.8);
        dialogWindow.setAttributes(lp);

        timeText = findViewById(ResourceUtil.getId(activity, "vindicate_time"));
        closeLayout = findViewById(ResourceUtil.getId(activity, "system_closerl"));

        // When the init result is not successful, a network error string is shown instead of the
        // brief.
        Boolean isResultOK = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
        if (isResultOK) {
            this.brief = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanMainTainBrief();
            Log.e("SystemmaintenancDialog","initview: "+brief);
            timeText.setText(brief);
        } else {
            timeText.setText(LanguageUtil.showString(activity, "lelangf_net_error"));
        }

        closeLayout.setOnClickListener(new MaintenanceDismissClickListener(this));
    }

    /**
     * @param onExitListener 退出对话框所需要的回调
     */
    public void setmOnExitDialogListener(OnExitListener onExitListener) {
        // Stores the callback used by both close paths. It is not checked here, only when one of
        // those paths runs.
        this.exitListener = onExitListener;
    }

    /**
     * 退出对话框所需要的回调
     */
    public interface OnExitListener {
    }

}
