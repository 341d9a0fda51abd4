/*
 * Background step for the async task helper: it sends the map captured by the constructor to
 * WebServerApi.refreshToken and returns the resulting RefreshToken, or null when building the
 * request throws UnsupportedEncodingException.
 */
package com.taldalia.game.task;

import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.RefreshToken;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class RefreshTokenTask implements IDoInBackground {
  public final Map params;
  
  public RefreshTokenTask(HashMap params) {
    this.params = params;
  }
  
  /**
   * The progress reporter and args are ignored; the stored map is the only input.
   */
  public final Object doInBackground(IPublishProgress progress, Object[] args) {
    RefreshToken refreshToken;
    try {
      refreshToken = WebServerApi.refreshToken(this.params);
    } catch (UnsupportedEncodingException unsupportedEncodingException) {
      unsupportedEncodingException.printStackTrace();
      refreshToken = null;
    } 
    return refreshToken;
  }
}
