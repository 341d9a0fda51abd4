/*
 * Close-button handler for the pre-update page. It saves a JSON record that marks the current
 * update config as closed, then always finishes the page.
 */
package com.taldalia.game.update;

import android.view.View;

import com.taldalia.game.ui.activity.update.PreUpdateActivity;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.strongUpdate.AppUpdateCallManager;
import com.taldalia.game.utils.strongUpdate.AppUpdateConfigs;

import org.json.JSONObject;

/**
 * PreUpdateActivity 关闭按钮点击事件：记录当前配置已关闭后关闭页面
 */
public final class PreUpdateSkipListener implements View.OnClickListener {

  public final PreUpdateActivity activity;

  public PreUpdateSkipListener(PreUpdateActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    try {
      // Any failure in this block, such as a missing bean or missing data, is caught and printed,
      // so the page still closes.
      int id = AppUpdateCallManager.getInstance().getAppUpdateBean().getData().getConfig_id();
      JSONObject json = new JSONObject();
      // The saved string looks like {"config_id":12,"is_close":true} and is stored under
      // AppUpdateConfigs.preTag.
      json.put("config_id", id);
      json.put("is_close", true);
      SharedPreferencesUtils.setParam(
          activity.self, AppUpdateConfigs.preTag, json.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
    activity.finish();
  }
}
