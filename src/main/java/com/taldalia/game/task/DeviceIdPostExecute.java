/*
 * Completion step that casts the background result to DeviceIdBean and passes it to
 * getDeviceIdSuccess on the listener, even when the result is null.
 */
package com.taldalia.game.task;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.DeviceIdBean;
import com.taldalia.game.listener.GetDeviceIdListener;
import com.taldalia.game.utils.asynctask.IPostExecute;

public final class DeviceIdPostExecute implements IPostExecute {
  public final GetDeviceIdListener listener;
  
  /**
   * The LeLanSDK.DeviceIdCallback is stored as a GetDeviceIdListener, so that callback type has to
   * implement the listener.
   */
  public DeviceIdPostExecute(LeLanSDK.DeviceIdCallback callback) {
    this.listener = callback;
  }
  
  public final void onPostExecute(Object result) {
    this.listener.getDeviceIdSuccess((DeviceIdBean)result);
  }
}
