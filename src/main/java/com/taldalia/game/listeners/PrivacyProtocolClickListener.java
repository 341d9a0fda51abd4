/*
 * Starts PrivacyProtocolActivity from the login activity's context with the boolean extra
 * private_agreement_show set to true. The login screen is not finished.
 */
package com.taldalia.game.listeners;

import android.content.Intent;
import android.view.View;

import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.PrivacyProtocolActivity;

public final class PrivacyProtocolClickListener implements View.OnClickListener {

    public final MainLoginActivity activity;

    public PrivacyProtocolClickListener(MainLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final Intent privacyProtocolIntent = new Intent(activity.context, PrivacyProtocolActivity.class);
        privacyProtocolIntent.putExtra("private_agreement_show", true);
        activity.context.startActivity(privacyProtocolIntent);
    }
}
