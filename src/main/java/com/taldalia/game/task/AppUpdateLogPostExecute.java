/*
 * Completion step that logs the AppLogBean when present and then always passes it to uploadResult,
 * null included. Exceptions from logging or from the listener are printed and swallowed, so they
 * never escape the completion callback.
 */
package com.taldalia.game.task;

import com.taldalia.game.bean.AppLogBean;
import com.taldalia.game.listener.AppUpdateLogResultListener;
import com.taldalia.game.utils.asynctask.IPostExecute;
import com.taldalia.game.utils.log.LeLanLog;

public final class AppUpdateLogPostExecute implements IPostExecute {
  public final AppUpdateLogResultListener listener;
  
  public AppUpdateLogPostExecute(AppUpdateLogResultListener listener) {
    this.listener = listener;
  }
  
  public final void onPostExecute(Object result) {
    AppLogBean appLogBean = (AppLogBean)result;
    try {
      if (appLogBean != null)
        LeLanLog.i("appUpdateLogApi：" + appLogBean.toString()); 
      this.listener.uploadResult(appLogBean);
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
  }
}
