/*
 * Toggles the password field on the account registration screen between masked and plain text, and
 * swaps the eye icon to match. activity.protocolDefault serves as the visibility flag: true means the
 * password is currently shown. Each tap flips the flag and then applies the matching icon and
 * transformation.
 */
package com.taldalia.game.listeners;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.taldalia.game.ui.activity.AccountRegister;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.ResourceUtil;

public final class AccountPasswordToggleListener implements View.OnClickListener {
    public final AccountRegister activity;

    public AccountPasswordToggleListener(AccountRegister activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.protocolDefault) {
            activity.protocolDefault = false;
            // Icon names pass through LayoutUtils.transGoldLayoutName before ResourceUtil resolves
            // the drawable id, so the icon follows whatever variant that method picks.
            activity.lookPswImage.setImageResource(ResourceUtil.getDrawableId(activity.activity, LayoutUtils.getInstance().transGoldLayoutName(activity.activity, "lelangf_account_list_eye")));
            activity.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Swapping the transformation method resets the cursor, so the selection is moved back
            // to the end of the text and typing keeps appending.
            activity.passwordEdit.setSelection(activity.passwordEdit.getText().toString().length());
        } else {
            activity.protocolDefault = true;
            activity.lookPswImage.setImageResource(ResourceUtil.getDrawableId(activity.activity, LayoutUtils.getInstance().transGoldLayoutName(activity.activity, "lelangf_show")));
            activity.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            activity.passwordEdit.setSelection(activity.passwordEdit.getText().toString().length());
        }
    }
}
