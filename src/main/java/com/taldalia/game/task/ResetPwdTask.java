/*
 * Background step that requests a reset-password code through WebServerApi.getResetPasswordCode
 * with the constructor's map. It returns the ResetPwdInfo that ResetPwdPostExecute casts to, or
 * null when an UnsupportedEncodingException is thrown.
 */
package com.taldalia.game.task;

import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.ResetPwdInfo;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class ResetPwdTask implements IDoInBackground {
  public final Map params;
  
  public ResetPwdTask(HashMap params) {
    this.params = params;
  }
  
  public final Object doInBackground(IPublishProgress progress, Object[] args) {
    ResetPwdInfo resetPwdInfo;
    try {
      resetPwdInfo = WebServerApi.getResetPasswordCode(this.params);
    } catch (UnsupportedEncodingException unsupportedEncodingException) {
      unsupportedEncodingException.printStackTrace();
      resetPwdInfo = null;
    } 
    return resetPwdInfo;
  }
}
