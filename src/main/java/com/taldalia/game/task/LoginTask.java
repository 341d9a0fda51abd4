/*
 * Background step for logging in: it merges the common parameters from ApiClient for the stored
 * Context into the request map, then calls WebServerApi.loginByType with the stored login type. It
 * returns the LoginData, or null on UnsupportedEncodingException.
 */
package com.taldalia.game.task;

import android.content.Context;

import com.taldalia.game.api.ApiClient;
import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public final class LoginTask implements IDoInBackground {
  public final Context context;
  
  public final int loginType;
  
  public final Map params;
  
  public LoginTask(Map params, Context context, int loginType) {
    this.params = params;
    this.context = context;
    this.loginType = loginType;
  }
  
  public final Object doInBackground(IPublishProgress progress, Object[] args) {
    LoginData loginData;
    try {
      // putAll writes into the caller's own map, and a common parameter replaces any caller key
      // with the same name.
      this.params.putAll(ApiClient.getInstance().buildCommonParams(this.context));
      loginData = WebServerApi.loginByType(this.params, this.loginType);
    } catch (UnsupportedEncodingException unsupportedEncodingException) {
      unsupportedEncodingException.printStackTrace();
      loginData = null;
    } 
    return loginData;
  }
}
