/*
 * Exits the app by disabling the button and then trying, in turn, to finish activities, remove the
 * task, move it back, finish all tracked activities, kill the process and finally call
 * System.exit.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.TryRequestActivity;
import com.taldalia.game.utils.ActivityUtil;

/**
 * 退出app按钮
 */
public final class ExitAppClick implements View.OnClickListener{

    public final TryRequestActivity activity;

    public ExitAppClick(TryRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Disabled first so repeated taps cannot restart the shutdown.
        activity.negativeButton.setEnabled(false);
        // Each step is wrapped on its own, so an exception in one still lets the later steps run.
        try {
            activity.finishAffinity();
        } catch (Exception e) {
        }
        try {
            activity.finishAndRemoveTask();
        } catch (Exception e) {
        }
        try {
            activity.moveTaskToBack(true);
        } catch (Exception e) {
        }
        try {
            ActivityUtil.getInstance().finishAllActivity();
        } catch (Exception e) {
        }
        try {
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
        }
        System.exit(0);
    }
}
