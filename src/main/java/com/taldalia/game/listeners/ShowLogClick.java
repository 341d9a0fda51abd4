/*
 * Opens the SDK log view through LeLanLog when the view is clicked.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.utils.log.LeLanLog;

public final class ShowLogClick implements View.OnClickListener{
    @Override
    public void onClick(View v) {
        LeLanLog.getInstance().showLog();
    }
}
