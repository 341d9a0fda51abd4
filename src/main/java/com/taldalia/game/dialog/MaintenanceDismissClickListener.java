/*
 * Handles the close control of SystemMaintenanceDialog: it dismisses the dialog held by the exit
 * callback and shows the system update toast.
 */
package com.taldalia.game.dialog;

import android.content.Context;
import android.view.View;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ToastUtil;

public final class MaintenanceDismissClickListener implements View.OnClickListener {

    public final SystemMaintenanceDialog dialog;

    /**
     * Instantiates a new Maintenance dismiss click listener.
     *
     * @param dialog the dialog
     */
    public MaintenanceDismissClickListener(SystemMaintenanceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // 关闭弹窗并提示系统更新
        com.taldalia.game.ActionCallbackAdapter callback = (com.taldalia.game.ActionCallbackAdapter) dialog.exitListener;
        // exitListener must be an ActionCallbackAdapter set through setmOnExitDialogListener
        // before the click. A listener of another type fails at the cast, and a null one fails
        // when its dialog is read.
        callback.dialog.dismiss();
        Context context = callback.context;
        ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_system_update"));
    }

}
