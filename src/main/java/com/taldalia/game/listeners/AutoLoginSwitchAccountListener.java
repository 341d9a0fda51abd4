/*
 * Handles the switch-account tap on the auto-login screen. It reports a funnel event, closes the
 * auto-login activity and clears its countdown flag. When LeLanConfig.AUTO_FLAG is set, it also
 * starts a login request with the stored token and channel ids. The work happens in onMultiClick,
 * the hook that the OnMultiClickListener base defines.
 */
package com.taldalia.game.listeners;

import android.util.Log;
import android.view.View;

import com.taldalia.game.common.ParamBuilder;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.OnMultiClickListener;
import com.taldalia.game.task.SdkApiTasks;
import com.taldalia.game.ui.activity.AutoLogin;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.sdkfunnel.TaldaLiaFunnelSDK;

import java.util.HashMap;

public final class AutoLoginSwitchAccountListener extends OnMultiClickListener {
      public final AutoLogin autoLogin;

      public AutoLoginSwitchAccountListener(AutoLogin autoLogin) {
          this.autoLogin = autoLogin;
      }

      @Override
      public final void onMultiClick(View v) {
          // A failing funnel report is printed and swallowed, so it never blocks the account
          // switch.
          try {
              TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3120, "");
          } catch (Exception e) {
              e.printStackTrace();
          }
          // The activity is finished only while it still exists and is not already finishing.
          if (autoLogin.self != null && !autoLogin.self.isFinishing()) {
              ActivityUtil.getInstance().finishActivity(autoLogin);
          }
          // isCountdown is cleared so that anything reading it sees the countdown as stopped once
          // the user chose to switch.
          autoLogin.isCountdown = false;
          if (LeLanConfig.AUTO_FLAG) {
              HashMap<String, String> regParams = new HashMap<>();
              regParams.put("token", autoLogin.token);
              // A LeLanConfig ad_channel_id or channel_id of 0 counts as unset, and the value Util
              // reads from the app's JSON replaces it. The builder returned by
              // ParamBuilder.appendAndPut is then extended with the channel id to form the
              // channel_id entry.
              regParams.put("channel_id", ParamBuilder.appendAndPut(new StringBuilder(), LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(autoLogin.self) : LeLanConfig.ad_channel_id, "", regParams, "ad_channel_id").append(LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(autoLogin.self) : LeLanConfig.channel_id).append("").toString());
              // Login type 3 is sent with a null button, using the callback built by
              // LoginUtils.loginToListen.
              SdkApiTasks.login(3, autoLogin.self, LoginUtils.getInstance().loginToListen(autoLogin.self, null, false, false), regParams);
          } else {
              Log.e("AutomaticLoginDialog", "handleMessage: 切换账号");
          }

      }
  }
