/*
 * Click handler that closes the UserListActivity it was built with; the activity reference is
 * fixed at construction and never changes.
 */
package com.taldalia.game.click;

import android.view.View;

import com.taldalia.game.ui.activity.ecology.UserListActivity;

/**
 * 点击关闭按钮时关闭 UserListActivity
 */
public final class UserListCloseListener implements View.OnClickListener {
  public final UserListActivity activity;

  public UserListCloseListener(UserListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
