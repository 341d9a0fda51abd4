/*
 * Click handler that closes the WarningActivity it was built with; the activity reference is fixed
 * at construction and never changes.
 */
package com.taldalia.game.click;

import android.view.View;

import com.taldalia.game.ui.activity.ecology.WarningActivity;

/**
 * 点击关闭按钮时关闭 WarningActivity
 */
public final class WarningCloseListener implements View.OnClickListener {
  public final WarningActivity activity;

  public WarningCloseListener(WarningActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
