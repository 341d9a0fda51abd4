/*
 * Background step that fetches the sphere message status with the request map given at
 * construction, logging a timestamp before and after the call.
 */
package com.taldalia.game;

import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.SphereMsgStatusBean;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;
import com.taldalia.game.utils.log.LeLanLog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class SphereStatusTask implements IDoInBackground {
   public final Map map;

   public SphereStatusTask(HashMap map) {
      this.map = map;
   }

   @Override
   public final Object doInBackground(IPublishProgress progress, Object[] params) {
      SphereMsgStatusBean bean = null;

      try {
         // The two logged millisecond times bracket the request, so their difference is its
         // duration.
         LeLanLog.d("redSphereMsgStatus doInBackground before times=" + System.currentTimeMillis());
         bean = WebServerApi.getSphereMsgStatus(this.map);
         LeLanLog.d("redSphereMsgStatus doInBackground times=" + System.currentTimeMillis());
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }

      // Null when getSphereMsgStatus throws UnsupportedEncodingException; other exceptions
      // propagate to the caller.
      return bean;
   }
}
