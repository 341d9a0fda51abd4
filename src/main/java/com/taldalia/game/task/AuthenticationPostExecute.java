/*
 * Completion step that casts the result to AuthenticationInfo and passes it to
 * getauthenticationsuccess on the listener. A null result from a failed request goes to
 * getauthenticationerror instead.
 */
package com.taldalia.game.task;

import com.taldalia.game.bean.AuthenticationInfo;
import com.taldalia.game.listener.AuthenticationListener;
import com.taldalia.game.utils.asynctask.IPostExecute;

public final class AuthenticationPostExecute implements IPostExecute {
  public final AuthenticationListener listener;
  
  public AuthenticationPostExecute(AuthenticationListener listener) {
    this.listener = listener;
  }
  
  public final void onPostExecute(Object result) {
    if (result == null) {
      this.listener.getauthenticationerror();
      return;
    }
    this.listener.getauthenticationsuccess((AuthenticationInfo)result);
  }
}
