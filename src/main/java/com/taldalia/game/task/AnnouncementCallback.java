/*
 * Completion step of SdkApiTasks.uploadUserInfo: keeps the reply in LeLanConfig.announcement and,
 * when its code is 1 (an announcement to show), opens AnnouncementActivity over the game, which
 * decides from the reply whether and how often it shows.
 */
package com.taldalia.game.task;

import android.app.Activity;
import android.content.Intent;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.Announcement;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.ui.activity.AnnouncementActivity;
import com.taldalia.game.utils.asynctask.IPostExecute;

public final class AnnouncementCallback implements IPostExecute {

  public final void onPostExecute(Object result) {
    Announcement announcement = (Announcement) result;
    LeLanConfig.announcement = announcement;
    Activity activity = LeLanSDK.getInstance().getContext();
    if (announcement != null && announcement.getCode() == 1 && activity != null) {
      activity.startActivity(new Intent(activity, AnnouncementActivity.class));
    }
  }
}
