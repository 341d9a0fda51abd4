/*
 * Toggles the new-password field of a ForgetActivity between masked and plain text.
 * activity.passwordlook holds the state: true means the password is shown. Each tap flips it and
 * applies the matching eye icon and transformation, keeping the cursor at the end.
 */
package com.taldalia.game.listeners;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.taldalia.game.ui.activity.ForgetActivity;
import com.taldalia.game.utils.ResourceUtil;

public final class ForgetPasswordLookClickListener implements View.OnClickListener {
    public final ForgetActivity activity;

    public ForgetPasswordLookClickListener(ForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.passwordlook) {
            activity.passwordlook = false;
            activity.passwordLookImage.setImageResource(ResourceUtil.getDrawableId(activity.activity, "lelangf_account_list_eye"));
            activity.newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            activity.passwordlook = true;
            activity.passwordLookImage.setImageResource(ResourceUtil.getDrawableId(activity.activity, "lelangf_show"));
            activity.newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        activity.newPasswordEdit.setSelection(activity.newPasswordEdit.getText().toString().length());
    }
}
