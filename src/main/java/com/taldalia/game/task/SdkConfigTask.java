/*
 * Background step that loads the SDK configuration through WebServerApi.getSdkConfig with the
 * constructor's map. It returns SDKConfigInfo, or null when any exception is caught.
 */
package com.taldalia.game.task;

import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.SDKConfigInfo;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;
import java.util.Map;

public final class SdkConfigTask implements IDoInBackground {
  public final Map params;
  
  public SdkConfigTask(HashMap params) {
    this.params = params;
  }
  
  public final Object doInBackground(IPublishProgress progress, Object[] args) {
    SDKConfigInfo sdkConfigInfo = null;
    try {
      // The timing logs reuse the queryPayOrder label, so this request's duration appears under
      // that name in the debug log.
      LeLanLog.d("queryPayOrder doInBackground before times = " + System.currentTimeMillis());
      sdkConfigInfo = WebServerApi.getSdkConfig(this.params);
      LeLanLog.d("queryPayOrder doInBackground after times = " + System.currentTimeMillis());
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
    return sdkConfigInfo;
  }
}
