/*
 * Completion step for changing a password: it casts the result to ResetPwdInfo and passes it to
 * getresetpswsucceess on the ModifyPasswordActivity callback. This is the same listener method
 * ResetPwdPostExecute uses, and null is passed through on failure.
 */
package com.taldalia.game.task;

import com.taldalia.game.bean.ResetPwdInfo;
import com.taldalia.game.listener.ResetPwdListener;
import com.taldalia.game.utils.asynctask.IPostExecute;

public final class ModifyPasswordPostExecute implements IPostExecute {
  public final ResetPwdListener listener;
  
  public ModifyPasswordPostExecute(ResetPwdListener callback) {
    this.listener = callback;
  }
  
  public final void onPostExecute(Object result) {
    this.listener.getresetpswsucceess((ResetPwdInfo)result);
  }
}
