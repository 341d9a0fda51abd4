/*
 * Click handler on AgreementRemindActivity that dismisses its protocolHelper; a click while
 * protocolHelper is still null does nothing.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.AgreementRemindActivity;

public final class AgreementDialogDismissListener implements View.OnClickListener {

    public final AgreementRemindActivity activity;
    public AgreementDialogDismissListener(AgreementRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.protocolHelper != null) {
            activity.protocolHelper.dismiss();
        }
    }
}
