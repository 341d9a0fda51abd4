/*
 * Toggles whether the old-password field on the modify-password screen shows its text plainly or
 * masked. `isOldPasswordVisible` records the current state, and each click flips it. The eye icon
 * and the field's transformation method are swapped to match.
 */
package com.taldalia.game.listeners;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.taldalia.game.ui.activity.ModifyPasswordActivity;
import com.taldalia.game.utils.ResourceUtil;

public final class ModifyPasswordToggleClick implements View.OnClickListener {

    public final ModifyPasswordActivity modifyPasswordActivity;

    public ModifyPasswordToggleClick(ModifyPasswordActivity modifyPasswordActivity) {
        this.modifyPasswordActivity = modifyPasswordActivity;
    }

    @Override
    public final void onClick(View v) {
        // The flag holds the state before this click, so true means the text is visible now and is
        // about to be hidden.
        if (modifyPasswordActivity.isOldPasswordVisible) {
            modifyPasswordActivity.isOldPasswordVisible = false;
            // The "eye" icon goes with the masked state.
            modifyPasswordActivity.oldPasswordToggleImage.setImageResource(ResourceUtil.getDrawableId(modifyPasswordActivity.self, "lelangf_account_list_eye"));
            //隐藏密码明文
            modifyPasswordActivity.oldPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Moves the cursor to the end of the text after the transformation change, so typing
            // continues after the last character.
            modifyPasswordActivity.oldPasswordEdit.setSelection(modifyPasswordActivity.oldPasswordEdit.getText().toString().length());
        } else {
            modifyPasswordActivity.isOldPasswordVisible = true;
            // The "show" icon goes with the plain-text state.
            modifyPasswordActivity.oldPasswordToggleImage.setImageResource(ResourceUtil.getDrawableId(modifyPasswordActivity.self, "lelangf_show"));
            //显示密码明文
            modifyPasswordActivity.oldPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            modifyPasswordActivity.oldPasswordEdit.setSelection(modifyPasswordActivity.oldPasswordEdit.getText().toString().length());
        }
    }
}
