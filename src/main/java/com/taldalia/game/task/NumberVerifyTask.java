/*
 * Background step that requests a number verification code with WebServerApi.getNumberVerifyCode
 * and the constructor's map. It returns NumberVerifyInfo for NumberVerifyPostExecute's cast, or
 * null if any exception occurs.
 */
package com.taldalia.game.task;

import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.NumberVerifyInfo;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;
import java.util.Map;

public final class NumberVerifyTask implements IDoInBackground {
  public final Map params;
  
  public NumberVerifyTask(HashMap params) {
    this.params = params;
  }
  
  public final Object doInBackground(IPublishProgress progress, Object[] args) {
    NumberVerifyInfo numberVerifyInfo = null;
    try {
      // These timestamps bracket the request but their text says queryPayOrder, so search the log
      // for that label when timing this call.
      LeLanLog.d("queryPayOrder doInBackground before times = " + System.currentTimeMillis());
      numberVerifyInfo = WebServerApi.getNumberVerifyCode(this.params);
      LeLanLog.d("queryPayOrder doInBackground after times = " + System.currentTimeMillis());
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
    return numberVerifyInfo;
  }
}
