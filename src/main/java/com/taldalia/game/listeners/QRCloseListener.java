/*
 * Closes the QR login screen through ActivityUtil when its close control is clicked; the
 * OnMultiClickListener base class calls onMultiClick for the click.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.listener.OnMultiClickListener;
import com.taldalia.game.ui.activity.QRActivity;
import com.taldalia.game.utils.ActivityUtil;

public final class QRCloseListener extends OnMultiClickListener {

    public final QRActivity activity;
    public QRCloseListener(QRActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMultiClick(View v) {
        ActivityUtil.getInstance().finishActivity(activity);
    }
}
