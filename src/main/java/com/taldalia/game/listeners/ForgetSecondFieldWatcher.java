/*
 * Keeps the SMS-code field's clear icon on the forgot-password screen in step with its text. While
 * the field is focused and non-empty, only its icon shows and the other fields lose focus. Only
 * afterTextChanged does any work; the other two callbacks are empty.
 */
package com.taldalia.game.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldalia.game.ui.activity.ForgetActivity;

public final class ForgetSecondFieldWatcher implements TextWatcher {
      public final ForgetActivity activity;

      public ForgetSecondFieldWatcher(ForgetActivity activity) {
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
          String smsCodeEditString = s.toString();
          // If the field is empty, or the text changes while another field has focus, only the
          // code icon is hidden and the others are left as they were.
          if (activity.smsCodeEdit.hasFocus() && smsCodeEditString.length() > 0) {
              activity.deleteCodeImage.setVisibility(View.VISIBLE);
              activity.deletePasswordImage.setVisibility(View.GONE);
              activity.deletePhoneImage.setVisibility(View.GONE);
              // Clearing focus from the password and phone fields keeps a single active field, as
              // ForgetFirstFieldWatcher does for the phone field.
              activity.newPasswordEdit.clearFocus();
              activity.phoneEdit.clearFocus();
          } else {
              activity.deleteCodeImage.setVisibility(View.GONE);
          }
      }
  }
