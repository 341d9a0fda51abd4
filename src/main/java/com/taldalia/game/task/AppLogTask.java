/*
 * Background step that sends an app log the way SdkUpdateTask sends its request: it sets "uid",
 * signs the sorted, URL-encoded map with the app secret and stores the signature under "sign". It
 * then calls WebServerApi.getAppLog and returns the AppLogBean, or null after any exception.
 */
package com.taldalia.game.task;

import android.text.TextUtils;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.AppLogBean;
import com.taldalia.game.bean.CommonParameter;
import com.taldalia.game.utils.NativeUtils;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;
import com.taldalia.game.utils.encryption.URLSortAndEncode;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;
import java.util.Map;

public final class AppLogTask implements IDoInBackground {
  public final Map params;
  
  public AppLogTask(HashMap params) {
    this.params = params;
  }
  
  public final Object doInBackground(IPublishProgress progress, Object[] args) {
    AppLogBean appLogBean = null;
    try {
      // An account id is used only when the login data and its id are both present; otherwise uid
      // is the empty string, so the key is always part of the signed query.
      if (LeLanSDK.getInstance().getLoginData().getData() != null && !TextUtils.isEmpty(LeLanSDK.getInstance().getLoginData().getData().getAccount_id())) {
        this.params.put("uid", LeLanSDK.getInstance().getLoginData().getData().getAccount_id());
      } else {
        this.params.put("uid", "");
      } 
      String encoded = URLSortAndEncode.encrypt(this.params);
      String query = encoded;
      // Encoded asterisks are restored before signing, so a value encoded as "%2A" is signed as
      // "*".
      if (encoded.contains("%2A"))
        query = encoded.replace("%2A", "*"); 
      CommonParameter commonParameter = LeLanSDK.getInstance().getCommonParameter();
      // The signature must be computed after uid is set and before "sign" is added, so it covers
      // every other field but not itself.
      String sign = NativeUtils.getSign(LeLanSDK.getInstance().getContext(), query, commonParameter.getApp_secret());
      this.params.put("sign", sign);
      appLogBean = WebServerApi.getAppLog(this.params);
      LeLanLog.d("appUpdateLogApi doInBackground after times = " + System.currentTimeMillis());
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
    return appLogBean;
  }
}
