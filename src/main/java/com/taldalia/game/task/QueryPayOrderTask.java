/*
 * Background step that queries a pay order through WebServerApi.queryPayOrder with the
 * constructor's map. It logs a timestamp before and after the call, so the request duration can be
 * read from the debug log.
 */
package com.taldalia.game.task;

import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;
import java.util.Map;

public final class QueryPayOrderTask implements IDoInBackground {
  public final Map params;
  
  public QueryPayOrderTask(HashMap params) {
    this.params = params;
  }
  
  public final Object doInBackground(IPublishProgress progress, Object[] args) {
    Allbackinfo allbackinfo = null;
    try {
      LeLanLog.d("queryPayOrder doInBackground before times = " + System.currentTimeMillis());
      allbackinfo = WebServerApi.queryPayOrder(this.params);
      LeLanLog.d("queryPayOrder doInBackground after times = " + System.currentTimeMillis());
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
    return allbackinfo;
  }
}
