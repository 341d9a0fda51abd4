/*
 * Empties the old-password field on the modify-password screen when its delete icon is tapped.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.ModifyPasswordActivity;

public final class ModifyPasswordOldClearListener implements View.OnClickListener {
      public final ModifyPasswordActivity activity;

      public ModifyPasswordOldClearListener(ModifyPasswordActivity activity) {
          this.activity = activity;
      }

      @Override
      public final void onClick(View v) {
          activity.oldPasswordEdit.setText("");
          // The field gets focus back for re-entry. Its icon is hidden because the field is now
          // empty.
          activity.oldPasswordEdit.requestFocus();
          activity.oldPasswordDeleteImage.setVisibility(View.GONE);
      }
  }
