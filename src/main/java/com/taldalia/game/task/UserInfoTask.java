/*
 * Background step that fetches role information with WebServerApi.getRoleInfo and the
 * constructor's map. It returns a UserBean, the type RoleListPostExecute casts to, or null after
 * any exception, which that step treats as failure with an empty message.
 */
package com.taldalia.game.task;

import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.UserBean;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;

import java.util.HashMap;

public final class UserInfoTask implements IDoInBackground {
  public final HashMap params;
  
  public UserInfoTask(HashMap params) {
    this.params = params;
  }
  
  public final Object doInBackground(IPublishProgress progress, Object[] args) {
    UserBean userBean;
    try {
      userBean = WebServerApi.getRoleInfo(this.params);
    } catch (Exception exception) {
      exception.printStackTrace();
      userBean = null;
    } 
    return userBean;
  }
}
