/*
 * Toggles the password field on the account login screen between masked and plain text, and swaps
 * the eye icon (look_psw_image) to match. login.flag is the visibility flag: true means the password
 * is shown.
 */
package com.taldalia.game.listeners;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.ResourceUtil;

public final class PasswordVisibilityClick implements View.OnClickListener {

    public final AccountLogin login;

    public PasswordVisibilityClick(AccountLogin login) {
        this.login = login;
    }

    @Override
    public final void onClick(View v) {
        if (login.flag) {
            login.flag = false;
            login.passwordEyeIcon.setImageResource(ResourceUtil.getDrawableId(login.activity, LayoutUtils.getInstance().transGoldLayoutName(login.activity, "lelangf_account_list_eye")));
            login.password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            login.flag = true;
            login.passwordEyeIcon.setImageResource(ResourceUtil.getDrawableId(login.activity, LayoutUtils.getInstance().transGoldLayoutName(login.activity, "lelangf_show")));
            login.password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        login.password.setSelection(login.password.getText().toString().length());
    }
}
