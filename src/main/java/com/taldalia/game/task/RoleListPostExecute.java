/*
 * Completion step that turns a UserBean result into a success or failure call on the role-list
 * listener. Code 0 means success with the bean; any other code reports the bean's message.
 */
package com.taldalia.game.task;

import com.taldalia.game.bean.UserBean;
import com.taldalia.game.listener.GetRoleListInfoListener;
import com.taldalia.game.utils.asynctask.IPostExecute;

public final class RoleListPostExecute implements IPostExecute {
  public final GetRoleListInfoListener listener;
  
  public RoleListPostExecute(GetRoleListInfoListener callback) {
    this.listener = callback;
  }
  
  public final void onPostExecute(Object result) {
    UserBean userBean = (UserBean)result;
    if (userBean != null) {
      if (userBean.getCode() == 0) {
        this.listener.getRoleListInfoSuccess(userBean);
      } else {
        this.listener.getRoleListInfoFail(userBean.getMessage());
      } 
    } else {
      // A null result, as UserInfoTask returns after an exception, is reported as a failure with
      // an empty message.
      this.listener.getRoleListInfoFail("");
    } 
  }
}
