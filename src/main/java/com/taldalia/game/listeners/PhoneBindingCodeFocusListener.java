/*
 * When the SMS code field on PhoneBinding gains focus, shows its delete icon if it has text, hides
 * the phone delete icon and takes focus from the phone field, keeping one clear icon visible;
 * losing focus does nothing.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.PhoneBinding;

public final class PhoneBindingCodeFocusListener implements View.OnFocusChangeListener {

    public final PhoneBinding binding;
    public PhoneBindingCodeFocusListener(PhoneBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (TextLengthHelper.getTextLength(binding.smsCodeEditText) > 0) {
                binding.codeDeleteImage.setVisibility(View.VISIBLE);
            }
            binding.deleteImage.setVisibility(View.GONE);
            binding.phoneEditText.clearFocus();
        }
    }
}
