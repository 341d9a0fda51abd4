/*
 * On the phone binding screen, when the watched view gains focus it shows the phone clear icon if
 * the phone field has text. It also hides the code clear icon and clears focus from the SMS code
 * field; losing focus changes nothing.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.PhoneBinding;

/**
 * 手机号绑定界面焦点改变时的监听器
 */
public final class PhoneBindingFocusListener implements View.OnFocusChangeListener {
    public final PhoneBinding binding;

    public PhoneBindingFocusListener(PhoneBinding phoneBinding) {
        this.binding = phoneBinding;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (TextLengthHelper.getTextLength(binding.phoneEditText) > 0) {
                binding.deleteImage.setVisibility(View.VISIBLE);
            }
            binding.codeDeleteImage.setVisibility(View.GONE);
            binding.smsCodeEditText.clearFocus();
        }
    }
}
