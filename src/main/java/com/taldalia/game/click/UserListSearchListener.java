/*
 * Click handler that copies the query field's text into the activity's keyword, resets paging to
 * the first page, then reloads the user list.
 */
package com.taldalia.game.click;

import android.view.View;

import com.taldalia.game.ui.activity.ecology.UserListActivity;

/**
 * UserListActivity 搜索点击：读取输入的关键字并从第一页重新加载
 */
public final class UserListSearchListener implements View.OnClickListener {
  public final UserListActivity activity;

  public UserListSearchListener(UserListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.keyword = activity.queryEdit.getText().toString();
    // Paging is reset before the load so that a new keyword never continues from a later page.
    activity.pageNum = 1;
    activity.loadUserList(false);
  }
}
