/*
 * Clears the new-password field on the modify-password screen when its delete icon is tapped.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.ModifyPasswordActivity;

public final class ModifyPasswordNewClearListener implements View.OnClickListener {
      public final ModifyPasswordActivity activity;

      public ModifyPasswordNewClearListener(ModifyPasswordActivity activity) {
          this.activity = activity;
      }

      @Override
      public final void onClick(View v) {
          activity.newPasswordEdit.setText("");
          // Focus returns to the emptied field so typing resumes there. The icon is hidden because
          // nothing is left to clear.
          activity.newPasswordEdit.requestFocus();
          activity.newPasswordDeleteImage.setVisibility(View.GONE);
      }
  }
