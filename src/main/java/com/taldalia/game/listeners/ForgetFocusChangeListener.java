/*
 * When the SMS-code field on the forgot-password screen gains focus, this shows its clear icon if
 * it holds text and hides the other icons. Losing focus changes nothing.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.ForgetActivity;

public final class ForgetFocusChangeListener implements View.OnFocusChangeListener {
      public final ForgetActivity activity;

      public ForgetFocusChangeListener(ForgetActivity activity) {
          this.activity = activity;
      }

      @Override
      public final void onFocusChange(View v, boolean hasFocus) {
          if (hasFocus) {
              if (TextLengthHelper.getTextLength(activity.smsCodeEdit) > 0) {
                  activity.deleteCodeImage.setVisibility(View.VISIBLE);
              }
              activity.deletePasswordImage.setVisibility(View.GONE);
              activity.deletePhoneImage.setVisibility(View.GONE);
              // Focus is cleared from the other two fields so only the code field is active, as
              // ForgetSecondFieldWatcher does when text is typed.
              activity.newPasswordEdit.clearFocus();
              activity.phoneEdit.clearFocus();
          }
      }
  }
