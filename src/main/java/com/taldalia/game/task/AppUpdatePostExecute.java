/*
 * Completion step for the update check: it logs the returned data and config. Only when the
 * response code is 0 and update_status is 1 does it store the bean in AppUpdateCallManager; the
 * listener hears every answer through initResult (a missing one as an empty bean), so that "no
 * update" also reaches it.
 */
package com.taldalia.game.task;

import com.taldalia.game.bean.AppUpdateBean;
import com.taldalia.game.listener.AppUpdateResultListener;
import com.taldalia.game.utils.asynctask.IPostExecute;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.strongUpdate.AppUpdateCallManager;

public final class AppUpdatePostExecute implements IPostExecute {
  public final AppUpdateResultListener listener;
  
  public AppUpdatePostExecute(AppUpdateResultListener listener) {
    this.listener = listener;
  }
  
  public final void onPostExecute(Object result) {
    AppUpdateBean appUpdateBean = (AppUpdateBean)result;
    try {
      if (appUpdateBean != null) {
        if (appUpdateBean.getData() != null)
          LeLanLog.i("(appUpdateBean.getData：" + appUpdateBean.getData().toString()); 
        if (appUpdateBean.getData() != null && appUpdateBean.getData().getConfig() != null)
          LeLanLog.i("(appUpdateBean.getData.getConfig：" + appUpdateBean.getData().getConfig().toString()); 
      } 
      if (appUpdateBean == null) {
        appUpdateBean = new AppUpdateBean();
        appUpdateBean.setData(new AppUpdateBean.Data());
      } else if (appUpdateBean.getCode() == 0) {
        // Any other update_status, such as 0, only writes a log line.
        if (appUpdateBean.getData() != null && appUpdateBean.getData().getUpdate_status() == 1) {
          // The bean is stored before initResult runs, so the manager already holds it when the
          // listener is notified.
          AppUpdateCallManager.getInstance().setAppUpdateBean(appUpdateBean);
        } else {
          LeLanLog.i("not need to update......");
        }  
      } 
      this.listener.initResult(appUpdateBean);
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
  }
}
