/*
 * Background step that requests a device id with WebServerApi.getDeviceId and the constructor's
 * map. It returns a DeviceIdBean, the type DeviceIdPostExecute casts to, or null when any
 * exception is caught.
 */
package com.taldalia.game.task;

import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.DeviceIdBean;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;

import java.util.HashMap;
import java.util.Map;

public final class DeviceIdTask implements IDoInBackground {
  public final Map params;
  
  public DeviceIdTask(HashMap params) {
    this.params = params;
  }
  
  public final Object doInBackground(IPublishProgress progress, Object[] args) {
    DeviceIdBean deviceIdBean;
    try {
      deviceIdBean = WebServerApi.getDeviceId(this.params);
    } catch (Exception exception) {
      exception.printStackTrace();
      deviceIdBean = null;
    } 
    return deviceIdBean;
  }
}
