/*
 * Flips autoLogin.autoLoginEnabled on each tap and pushes the new value to privacyCheckBox so the
 * box shows the same state.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.AutoLogin;

public final class AutoLoginCheckToggleListener implements View.OnClickListener {
      public final AutoLogin autoLogin;

      public AutoLoginCheckToggleListener(AutoLogin autoLogin) {
          this.autoLogin = autoLogin;
      }

      @Override
      public final void onClick(View v) {
          if (autoLogin.autoLoginEnabled) {
              autoLogin.autoLoginEnabled = false;
          } else {
              autoLogin.autoLoginEnabled = true;
          }
          // The box is updated after the flag, so both hold the same value when the tap ends.
          autoLogin.privacyCheckBox.setChecked(autoLogin.autoLoginEnabled);
      }
  }
