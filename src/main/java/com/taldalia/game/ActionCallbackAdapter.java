package com.taldalia.game;

import android.content.Context;

import com.taldalia.game.dialog.SystemMaintenanceDialog;

/**
 * Dialog listener bound to the dialog and the context it was shown in.
 */
public final class ActionCallbackAdapter implements SystemMaintenanceDialog.OnExitListener {

    public final SystemMaintenanceDialog dialog;
    public final Context context;

    public ActionCallbackAdapter(SystemMaintenanceDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

}
