/*
 * The back slot (help_imageview_ll) of the quick-registration screen, whose back key does nothing:
 * it closes the screen, and when no SDK screen is left under it, opens the login again so the
 * player is not left without one.
 */
package com.taldalia.game.listeners;

import android.content.Intent;
import android.view.View;

import com.taldalia.game.ui.activity.AccountRegister;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.utils.ActivityUtil;

public final class HelpLayoutClickListener implements View.OnClickListener {
    public final AccountRegister register;

    public HelpLayoutClickListener(AccountRegister register) {
        this.register = register;
    }

    @Override
    public final void onClick(View v) {
        ActivityUtil.getInstance().finishActivity(register);
        if (ActivityUtil.getInstance().mActivityStack.size() == 0) {
            register.startActivity(new Intent(register.activity, MainLoginActivity.class));
        }
    }
}
