/*
 * Flips autoLogin.isCheck on each tap and pushes the new value to check so the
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
          if (autoLogin.isCheck) {
              autoLogin.isCheck = false;
          } else {
              autoLogin.isCheck = true;
          }
          // The box is updated after the flag, so both hold the same value when the tap ends.
          autoLogin.check.setChecked(autoLogin.isCheck);
      }
  }
