/*
 * Jump button of the service hint on MainLoginActivity: opens the service page the hint came with
 * (the activity's serviceUrl) in the browser.
 */
package com.taldalia.game.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.utils.ToastUtil;

public final class ServiceHintDialogListener implements View.OnClickListener {

    public final MainLoginActivity activity;

    public ServiceHintDialogListener(MainLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.serviceUrl)));
        } catch (Exception e) {
            ToastUtil.showInfo(activity.context, activity.serviceUrl);
        }
    }
}
