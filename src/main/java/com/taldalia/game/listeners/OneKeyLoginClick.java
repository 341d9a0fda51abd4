/*
 * Switches from phone binding to one-key login. The binding activity is finished through
 * ActivityUtil first, then OneKeyLoginUtils starts one-key login with the binding as context and
 * the flags true and false.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.PhoneBinding;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.onekeylogin.OneKeyLoginUtils;

/**
 *一键登录按钮
 */
final public class OneKeyLoginClick implements View.OnClickListener {
    public final PhoneBinding binding;

    public OneKeyLoginClick(PhoneBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onClick(View v) {
        ActivityUtil.getInstance().finishActivity(binding);
        OneKeyLoginUtils.getInstance().oneKeyLogin(binding, true, false);
    }
}
