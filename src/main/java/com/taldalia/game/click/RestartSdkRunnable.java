/*
 * Runs the LeLanSDK switch again with the SDK's stored context, and does nothing when that context
 * is null.
 */
package com.taldalia.game.click;

import com.taldalia.game.LeLanSDK;

public final class RestartSdkRunnable implements Runnable {
  @Override
  public void run() {
    if (LeLanSDK.getInstance().getContext() != null) {
      LeLanSDK.getInstance().onSwitch(LeLanSDK.getInstance().getContext());
    }
  }
}
