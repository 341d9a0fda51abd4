/*
 * Completion step that casts the background result to RhSettingConfigBean and hands it to
 * getRhSettingConfigSuc on the listener. With no failure branch, a null result is delivered the
 * same way.
 */
package com.taldalia.game.task;

import com.taldalia.game.bean.RhSettingConfigBean;
import com.taldalia.game.listener.GetRhSettingConfigListener;
import com.taldalia.game.utils.asynctask.IPostExecute;

public final class RhSettingConfigPostExecute implements IPostExecute {
  public final GetRhSettingConfigListener listener;
  
  public RhSettingConfigPostExecute(GetRhSettingConfigListener listener) {
    this.listener = listener;
  }
  
  public final void onPostExecute(Object result) {
    this.listener.getRhSettingConfigSuc((RhSettingConfigBean)result);
  }
}
