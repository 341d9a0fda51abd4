/*
 * Background step that fetches the setting config through WebServerApi.getRhSettingConfig with the
 * constructor's map and returns the RhSettingConfigBean. Any exception is printed and turned into
 * a null result, which RhSettingConfigPostExecute forwards to its listener unchanged.
 */
package com.taldalia.game.task;

import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.RhSettingConfigBean;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;

import java.util.HashMap;
import java.util.Map;

public final class RhSettingConfigTask implements IDoInBackground {
  public final Map params;
  
  public RhSettingConfigTask(HashMap params) {
    this.params = params;
  }
  
  public final Object doInBackground(IPublishProgress progress, Object[] args) {
    RhSettingConfigBean rhSettingConfigBean;
    try {
      rhSettingConfigBean = WebServerApi.getRhSettingConfig(this.params);
    } catch (Exception exception) {
      exception.printStackTrace();
      rhSettingConfigBean = null;
    } 
    return rhSettingConfigBean;
  }
}
