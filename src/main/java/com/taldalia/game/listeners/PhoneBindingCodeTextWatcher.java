/*
 * Watches the SMS-code field on the phone-binding screen. It shows the field's clear icon while
 * the field is focused and non-empty. It styles the bind button as active only when both the code
 * and phone fields hold text.
 */
package com.taldalia.game.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldalia.game.ui.activity.PhoneBinding;
import com.taldalia.game.utils.ViewUtils;

public final class PhoneBindingCodeTextWatcher implements TextWatcher {
      public final PhoneBinding binding;

      public PhoneBindingCodeTextWatcher(PhoneBinding binding) {
          this.binding = binding;
      }

      @Override
      public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public final void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public final void afterTextChanged(Editable s) {
          String smsCodeEditString = s.toString();
          // With focus and text in the code field, the phone field's icon is hidden and that field
          // loses focus, so only one clear icon shows.
          if (binding.smsCodeEditText.hasFocus() && smsCodeEditString.length() > 0) {
              binding.codeDeleteImage.setVisibility(View.VISIBLE);
              binding.deleteImage.setVisibility(View.GONE);
              binding.phoneEditText.clearFocus();
          } else {
              binding.codeDeleteImage.setVisibility(View.GONE);
          }
          // The button check runs whatever the focus. For example, a one-character code with an
          // empty phone field calls blueTextView with false.
          if (smsCodeEditString.length() > 0 && TextLengthHelper.getTextLength(binding.phoneEditText) > 0) {
              ViewUtils.getInstance().blueTextView(binding.bindButton, true);
          } else {
              ViewUtils.getInstance().blueTextView(binding.bindButton, false);
          }
      }
  }
