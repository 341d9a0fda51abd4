/*
 * Close button of the service hint on MainLoginActivity: the dialog closes itself after any of its
 * buttons, and closing asks for nothing more.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.utils.log.LeLanLog;

public final class ServiceHintCancelListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        LeLanLog.d("service hint closed");
    }
}
