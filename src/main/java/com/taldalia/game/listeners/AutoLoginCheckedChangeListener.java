/*
 * Copies the checked state of a compound button into autoLogin.isCheck, so the flag
 * always equals the latest isChecked value.
 */
package com.taldalia.game.listeners;

import android.widget.CompoundButton;

import com.taldalia.game.ui.activity.AutoLogin;

public final class AutoLoginCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

      public final AutoLogin autoLogin;

      public AutoLoginCheckedChangeListener(AutoLogin autoLogin) {
          this.autoLogin = autoLogin;
      }

      @Override
      public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          // AutoLoginCheckToggleListener sets the same flag and then calls setChecked. When the
          // state changes, that call lands here with the value already stored, so the two stay
          // consistent.
          if (isChecked) {
              autoLogin.isCheck = true;
          } else {
              autoLogin.isCheck = false;
          }
      }
  }
