/*
 * Stateless click handler that hands every tap to StartActivityUtil.JumpWebServiceActivity.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.utils.StartActivityUtil;

public final class AccountRegisterHelpClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        StartActivityUtil.JumpWebServiceActivity();
    }
}
