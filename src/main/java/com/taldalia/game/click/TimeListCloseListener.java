/*
 * Click handler that closes the TimeListActivity it was built with; the activity reference is
 * fixed at construction and never changes.
 */
package com.taldalia.game.click;

import android.view.View;

import com.taldalia.game.ui.activity.ecology.TimeListActivity;

/**
 * 点击关闭按钮时关闭 TimeListActivity
 */
public final class TimeListCloseListener implements View.OnClickListener {
  public final TimeListActivity activity;

  public TimeListCloseListener(TimeListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
