/*
 * Background step that submits a password through WebServerApi.findPassword with the
 * constructor's map. It returns ResetPwdInfo, the type both password completion steps cast to, or
 * null on UnsupportedEncodingException.
 */
package com.taldalia.game.task;

import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.ResetPwdInfo;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class SetPasswordTask implements IDoInBackground {
  public final Map params;
  
  public SetPasswordTask(HashMap params) {
    this.params = params;
  }
  
  public final Object doInBackground(IPublishProgress progress, Object[] args) {
    ResetPwdInfo resetPwdInfo;
    try {
      resetPwdInfo = WebServerApi.findPassword(this.params);
    } catch (UnsupportedEncodingException unsupportedEncodingException) {
      unsupportedEncodingException.printStackTrace();
      resetPwdInfo = null;
    } 
    return resetPwdInfo;
  }
}
