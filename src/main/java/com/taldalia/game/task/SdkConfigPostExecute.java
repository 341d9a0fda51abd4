/*
 * Completion step that casts the result to SDKConfigInfo and delivers it to
 * SDKConfigListener.onSdkConfigSuccess. This includes the null returned when SdkConfigTask catches
 * an exception.
 */
package com.taldalia.game.task;

import com.taldalia.game.bean.SDKConfigInfo;
import com.taldalia.game.listener.SDKConfigListener;
import com.taldalia.game.utils.asynctask.IPostExecute;

public final class SdkConfigPostExecute implements IPostExecute {
  public final SDKConfigListener listener;
  
  public SdkConfigPostExecute(SDKConfigListener listener) {
    this.listener = listener;
  }
  
  public final void onPostExecute(Object result) {
    this.listener.onSdkConfigSuccess((SDKConfigInfo)result);
  }
}
