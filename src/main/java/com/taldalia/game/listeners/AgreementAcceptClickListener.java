package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.ui.activity.AgreementRemindActivity;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.ProtocolControlUtils;

/**
 * When the agreement is accepted, updates the show status through ProtocolControlUtils and starts
 * SDK login on the SDK's current context. It then has ActivityUtil finish AgreementRemindActivity,
 * which happens last, after login has been started.
 */
public final class AgreementAcceptClickListener implements View.OnClickListener {

    public final AgreementRemindActivity activity;

    public AgreementAcceptClickListener(AgreementRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ProtocolControlUtils.getInstance().updateShowStatus(activity);
        LeLanSDK.getInstance().login(LeLanSDK.getInstance().getContext());
        ActivityUtil.getInstance().finishActivity(activity);
    }
}
