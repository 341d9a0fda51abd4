/*
 * Completion step for the forgot-password flow: it casts the result to ResetPwdInfo and delivers
 * it to getresetpswsucceess on the ForgetActivity callback. Null is delivered the same way, so
 * that callback has to check for failure itself.
 */
package com.taldalia.game.task;

import com.taldalia.game.bean.ResetPwdInfo;
import com.taldalia.game.listener.ResetPwdListener;
import com.taldalia.game.utils.asynctask.IPostExecute;

public final class ResetPwdPostExecute implements IPostExecute {
  public final ResetPwdListener listener;
  
  public ResetPwdPostExecute(ResetPwdListener callback) {
    this.listener = callback;
  }
  
  public final void onPostExecute(Object result) {
    this.listener.getresetpswsucceess((ResetPwdInfo)result);
  }
}
