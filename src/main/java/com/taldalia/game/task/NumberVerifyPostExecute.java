/*
 * Completion step that casts the result to NumberVerifyInfo and calls onGetNumberVerifyCodeSuccess
 * on the CaptchaResponseListener given at construction. There is no separate failure path, so a
 * null result also arrives through this success method.
 */
package com.taldalia.game.task;

import com.taldalia.game.bean.NumberVerifyInfo;
import com.taldalia.game.listener.NumberVerifyListener;
import com.taldalia.game.listeners.CaptchaResponseListener;
import com.taldalia.game.utils.asynctask.IPostExecute;

public final class NumberVerifyPostExecute implements IPostExecute {
  public final NumberVerifyListener listener;
  
  public NumberVerifyPostExecute(CaptchaResponseListener captchaResponseListener) {
    this.listener = captchaResponseListener;
  }
  
  public final void onPostExecute(Object result) {
    this.listener.onGetNumberVerifyCodeSuccess((NumberVerifyInfo)result);
  }
}
