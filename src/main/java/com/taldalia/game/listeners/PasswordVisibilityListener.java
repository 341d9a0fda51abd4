/*
 * Toggles whether PhoneRegister's password field shows its characters, keeping the state in the
 * activity's shared checkedFlag, where true means plain text is showing. Each click flips the
 * flag, swaps the eye icon, and swaps the field's transformation method between hiding and
 * showing.
 */
package com.taldalia.game.listeners;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.taldalia.game.ui.activity.PhoneRegister;
import com.taldalia.game.utils.ResourceUtil;

public final class PasswordVisibilityListener implements View.OnClickListener {

    public final PhoneRegister phoneRegister;

    public PasswordVisibilityListener(PhoneRegister phoneRegister) {
        this.phoneRegister = phoneRegister;
    }

    @Override
    public void onClick(View v) {
        // Both branches then put the cursor after the last character, for example at position 6
        // for "abc123", so further typing appends to the text.
        if (phoneRegister.checkedFlag) {
            phoneRegister.checkedFlag = false;
            phoneRegister.passwordToggleImage.setImageResource(ResourceUtil.getDrawableId(phoneRegister.context, "lelangf_account_list_eye"));
            phoneRegister.passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            EditText passwordEditText = phoneRegister.passwordEditText;
            passwordEditText.setSelection(passwordEditText.getText().toString().length());
        } else {
            phoneRegister.checkedFlag = true;
            phoneRegister.passwordToggleImage.setImageResource(ResourceUtil.getDrawableId(phoneRegister.context, "lelangf_show"));
            phoneRegister.passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            EditText passwordEditText = phoneRegister.passwordEditText;
            passwordEditText.setSelection(passwordEditText.getText().toString().length());
        }
    }
}
