/*
 * Background step of SdkApiTasks.uploadUserInfo: sends the player's account id, birthday and the
 * app, channel, SDK and device identifiers to popUpUrl (WebServerApi.obtainAnnouncement signs
 * them), whose reply is the announcement to pop up. Returns null when the request fails.
 */
package com.taldalia.game.task;

import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;

import java.util.HashMap;

public final class UploadUserInfoTask implements IDoInBackground {
  public final HashMap<String, String> params;

  public UploadUserInfoTask(HashMap<String, String> params) {
    this.params = params;
  }

  public final Object doInBackground(IPublishProgress progress, Object[] args) {
    try {
      return WebServerApi.obtainAnnouncement(this.params);
    } catch (Exception exception) {
      exception.printStackTrace();
      return null;
    }
  }
}
