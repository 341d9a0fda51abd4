/*
 * Toggles the user-agreement acceptance flag on a PhoneRegister screen with each tap. The checkbox
 * image is swapped in the same branch, so defaultFlag and the drawn image always change together.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.PhoneRegister;
import com.taldalia.game.utils.ResourceUtil;

public final class AgreementToggleClickListener implements View.OnClickListener {

    public final PhoneRegister register;

    public AgreementToggleClickListener(PhoneRegister register) {
        this.register = register;
    }

    @Override
    public final void onClick(View v) {
        // True means accepted. A tap from true sets false and draws the "false" image; a tap from
        // false sets true and draws the "true" image.
        if ((register.defaultFlag)) {
            //点击非默认状态
            register.defaultFlag = false;
            //改变图片
            register.userAgreementImage.setImageResource(ResourceUtil.getDrawableId(register.context, "lelangf_accept_useragreement_false"));
        } else {
            //点击默认状态
            register.defaultFlag = true;
            //改变图片
            register.userAgreementImage.setImageResource(ResourceUtil.getDrawableId(register.context, "lelangf_accept_useragreement_true"));
        }
    }
}
