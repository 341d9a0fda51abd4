/*
 * Reacts to each finished edit of the PhoneBinding phone field. The phone delete icon shows only
 * while that field is focused and non-empty. The bind button is enabled only when both the phone
 * and the SMS code hold text. The SMS code button is enabled whenever the phone has any text.
 */
package com.taldalia.game.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldalia.game.ui.activity.PhoneBinding;
import com.taldalia.game.utils.ViewUtils;

public final class PhoneBindingTextWatcher implements TextWatcher{

    public final PhoneBinding binding;
    public PhoneBindingTextWatcher(PhoneBinding binding) {
        this.binding = binding;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String phone = s.toString();

        // Typing into the phone field also hides the code field's delete icon and clears its
        // focus.
        if (binding.phoneEditText.hasFocus() && phone.length() > 0) {
            binding.deleteImage.setVisibility(View.VISIBLE);
            binding.codeDeleteImage.setVisibility(View.GONE);
            binding.smsCodeEditText.clearFocus();
        } else {
            binding.deleteImage.setVisibility(View.GONE);
        }
        // The phone length comes from the edited text, while the code length is read from
        // smsCodeEditText through TextLengthHelper.
        if (phone.length() > 0 && TextLengthHelper.getTextLength(binding.smsCodeEditText) > 0) {
            ViewUtils.getInstance().blueTextView(binding.bindButton, true);
        } else {
            ViewUtils.getInstance().blueTextView(binding.bindButton, false);
        }
        // Any non-empty phone enables the code button; no format check is made here.
        if (phone.length() > 0) {
            ViewUtils.getInstance().codeTextView(binding.smsCodeButton, true);
        } else {
            ViewUtils.getInstance().codeTextView(binding.smsCodeButton, false);
        }
    }
}
