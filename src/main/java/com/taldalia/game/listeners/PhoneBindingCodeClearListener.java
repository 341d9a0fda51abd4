/*
 * Clears the SMS-code field on the phone-binding screen, puts focus back in it and hides its clear
 * icon.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.PhoneBinding;

public final class PhoneBindingCodeClearListener implements View.OnClickListener {
      public final PhoneBinding binding;

      public PhoneBindingCodeClearListener(PhoneBinding binding) {
          this.binding = binding;
      }

      @Override
      public final void onClick(View v) {
          binding.smsCodeEditText.setText("");
          binding.smsCodeEditText.requestFocus();
          // The icon is hidden here directly because nothing is left to clear.
          binding.codeDeleteImage.setVisibility(View.GONE);
      }
  }
