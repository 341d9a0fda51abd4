/*
 * Ends the app on click by delegating to ActivityUtil's finishAPP; it keeps no state.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.utils.ActivityUtil;

public final class AppExitClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        ActivityUtil.getInstance().finishAPP();
    }
}
