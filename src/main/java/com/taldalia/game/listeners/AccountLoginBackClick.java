/*
 * Back button on account login: it finishes the login activity through ActivityUtil. Only when the
 * activity stack is then empty, the mobile data check returns true and one-key login is configured
 * as display does it open MainLoginActivity.
 */
package com.taldalia.game.listeners;

import android.content.Intent;
import android.view.View;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.MobileInfoUtil;

/**
 * 账号登录返回按钮
 */
public final class AccountLoginBackClick implements View.OnClickListener {
    public final AccountLogin login;

    public AccountLoginBackClick(AccountLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        ActivityUtil.getInstance().finishActivity(login);
        // The stack size is read after finishActivity has been called on this activity.
        if (ActivityUtil.getInstance().mActivityStack.size() == 0
                && MobileInfoUtil.getMobileDataState(login, null)) {
            if (ActivityUtil.getInstance().mActivityStack.size() <= 0
                    && "display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanOneKeyLogin())) {
                Intent intent = new Intent(login.activity,
                        MainLoginActivity.class);
                login.startActivity(intent);
            }
        }
    }
}
