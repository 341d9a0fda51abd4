/*
 * Keeps the clear-field icons on the forgot-password screen in step with the phone field. While
 * that field has focus and holds text, only its delete icon shows. Only afterTextChanged does any
 * work; the other two callbacks are empty.
 */
package com.taldalia.game.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldalia.game.ui.activity.ForgetActivity;

public final class ForgetFirstFieldWatcher implements TextWatcher {
      public final ForgetActivity activity;

      public ForgetFirstFieldWatcher(ForgetActivity activity) {
          this.activity = activity;
      }

      @Override
      public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public final void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public final void afterTextChanged(Editable s) {
          String phoneEditString = s.toString();
          // If the text changes while another field has focus, or the field becomes empty, only
          // the phone icon is hidden. The other icons and focus are left as they were.
          if (activity.phoneEdit.hasFocus() && phoneEditString.length() > 0) {
              activity.deletePhoneImage.setVisibility(View.VISIBLE);
              activity.deletePasswordImage.setVisibility(View.GONE);
              activity.deleteCodeImage.setVisibility(View.GONE);
              // Focus is dropped from the password and code fields so only one field at a time
              // shows its clear icon.
              activity.newPasswordEdit.clearFocus();
              activity.smsCodeEdit.clearFocus();
          } else {
              activity.deletePhoneImage.setVisibility(View.GONE);
          }
      }
  }
