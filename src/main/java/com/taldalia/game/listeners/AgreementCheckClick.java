/*
 * Toggles the user agreement checkbox on the phone registration screen, flipping the register's
 * checkedFlag and swapping the checkbox image to match.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.PhoneRegister;
import com.taldalia.game.utils.ResourceUtil;

/**
 * 用户协议勾选框
 */
public final class AgreementCheckClick implements View.OnClickListener{
    public final PhoneRegister register;

    public AgreementCheckClick(PhoneRegister register) {
        this.register = register;
    }

    @Override
    public void onClick(View v) {
        // checkedFlag and the image are always changed together, so the picture always shows the
        // stored state.
        if (register.checkedFlag) {
            register.checkedFlag = false;
            register.userAgreementCheckImage.setImageResource(ResourceUtil.getDrawableId(register.context,
                    "lelangf_accept_useragreement_false"));
        } else {
            register.checkedFlag = true;
            register.userAgreementCheckImage.setImageResource(ResourceUtil.getDrawableId(register.context,
                    "lelangf_accept_useragreement_true"));
        }

    }
}
