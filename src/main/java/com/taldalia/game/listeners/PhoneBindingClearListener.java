/*
 * Empties the PhoneBinding phone field, gives it focus again and hides its delete icon, leaving
 * the SMS code field untouched.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.PhoneBinding;

public final class PhoneBindingClearListener implements View.OnClickListener {

    public final PhoneBinding binding;
    public PhoneBindingClearListener(PhoneBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onClick(View v) {
        binding.phoneEditText.setText("");
        binding.phoneEditText.requestFocus();
        binding.deleteImage.setVisibility(View.GONE);
    }
}
