/*
 * Help on the real-name form: opens the init's default help link in a viewer app, or the contact
 * service dialog when there is no link or no app takes it.
 */
package com.taldalia.game.listeners;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.dialog.ContactServiceDialog;
import com.taldalia.game.ui.activity.RealNameActivity;

public final class RealNameHelpClickListener implements View.OnClickListener {

    public final RealNameActivity activity;

    public RealNameHelpClickListener(RealNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String link = LeLanSDK.getInstance().getLeLanInitInfo().getLelanDefaultHelpLink();
        try {
            if (!TextUtils.isEmpty(link)) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        new ContactServiceDialog(activity).show();
    }
}
