/*
 * Opens a ContactServiceDialog on RealNameFailureActivity's activity reference. Each click builds
 * and shows a new dialog rather than reusing one.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.dialog.ContactServiceDialog;
import com.taldalia.game.ui.activity.RealNameFailureActivity;

/**
 * RealNameFailureActivity点击事件.

 */
public final class RealNameFailureClickListener implements View.OnClickListener {

    public final RealNameFailureActivity activity;

    public RealNameFailureClickListener(RealNameFailureActivity realNameFailureActivity) {
        activity = realNameFailureActivity;
    }

    public final void onClick(View view) {
        ContactServiceDialog dialog = new ContactServiceDialog(activity.activity);
        dialog.show();
    }
}
