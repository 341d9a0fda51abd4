/*
 * Stores the received update info in LeLanSDK's static field, then starts a new login passing
 * true.
 */
package com.taldalia.game;

import com.taldalia.game.bean.UpdateBean;
import com.taldalia.game.listener.UpdateInfoListener;

public final class UpdateInfoCallback implements UpdateInfoListener {
   @Override
   public final void updateInfoSuccess(UpdateBean updateBean) {
      LeLanSDK.mUpdateBean = updateBean;
      LeLanSDK.getInstance().newLogin(true);
   }
}
