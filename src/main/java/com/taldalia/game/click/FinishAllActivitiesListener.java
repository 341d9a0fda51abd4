/*
 * Click handler that finishes every activity tracked by ActivityUtil, then runs RestartSdkRunnable
 * 500 ms later to switch the SDK again.
 */
package com.taldalia.game.click;

import android.os.Handler;
import android.view.View;

import com.taldalia.game.utils.ActivityUtil;

/**
 * 关闭所有界面后延迟重新切换 SDK
 */
public final class FinishAllActivitiesListener implements View.OnClickListener {

  @Override
  public void onClick(View v) {
    // 销毁已加载SDK界面
    ActivityUtil.getInstance().finishAllActivity();
    // 延迟后重新切换SDK
    Handler handler = new Handler();
    // The no-argument Handler binds to the looper of the thread that handles the click.
    handler.postDelayed(new RestartSdkRunnable(), 500);
  }
}
