/*
 * Toggles the new-password field on the modify-password screen between masked and plain text. The
 * state is tracked in isPasswordVisible, and the eye icon is swapped to match. Unlike the
 * registration screen's toggle, drawable names are looked up directly, with no layout-name
 * translation.
 */
package com.taldalia.game.listeners;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.taldalia.game.ui.activity.ModifyPasswordActivity;
import com.taldalia.game.utils.ResourceUtil;

public final class ModifyPasswordVisibilityToggleListener implements View.OnClickListener {
      public final ModifyPasswordActivity activity;

      public ModifyPasswordVisibilityToggleListener(ModifyPasswordActivity activity) {
          this.activity = activity;
      }

      @Override
      public final void onClick(View v) {
          if (activity.isPasswordVisible) {
              activity.isPasswordVisible = false;
              // The eye icon marks the masked state and the show icon the visible one. Both are
              // resolved by name through ResourceUtil using activity.self.
              activity.newPasswordToggleImage.setImageResource(ResourceUtil.getDrawableId(activity.self, "lelangf_account_list_eye"));
              activity.newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
              // The cursor is put back at the end of the text because swapping the transformation
              // method resets the selection.
              activity.newPasswordEdit.setSelection(activity.newPasswordEdit.getText().toString().length());
          } else {
              activity.isPasswordVisible = true;
              activity.newPasswordToggleImage.setImageResource(ResourceUtil.getDrawableId(activity.self, "lelangf_show"));
              activity.newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
              activity.newPasswordEdit.setSelection(activity.newPasswordEdit.getText().toString().length());
          }
      }
  }
