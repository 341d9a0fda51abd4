/*
 * Background step for the update check: it sets "uid" from the logged-in account and signs the
 * sorted, URL-encoded map with the app secret from the common parameters. It adds the signature as
 * "sign" and calls WebServerApi.getAppUpdate. The result is an AppUpdateBean, or null on any
 * exception, which is what AppUpdatePostExecute inspects.
 */
package com.taldalia.game.task;

import android.text.TextUtils;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.AppUpdateBean;
import com.taldalia.game.bean.CommonParameter;
import com.taldalia.game.utils.NativeUtils;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;
import com.taldalia.game.utils.encryption.URLSortAndEncode;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;
import java.util.Map;

public final class SdkUpdateTask implements IDoInBackground {
  public final Map params;
  
  public SdkUpdateTask(HashMap params) {
    this.params = params;
  }
  
  public final Object doInBackground(IPublishProgress progress, Object[] args) {
    AppUpdateBean appUpdateBean;
    try {
      // uid is always present in the signed map: it holds the account id when the login data has
      // one and an empty string otherwise, so the signature covers the same keys whether or not a
      // user is logged in.
      if (LeLanSDK.getInstance().getLoginData().getData() != null && !TextUtils.isEmpty(LeLanSDK.getInstance().getLoginData().getData().getAccount_id())) {
        this.params.put("uid", LeLanSDK.getInstance().getLoginData().getData().getAccount_id());
      } else {
        this.params.put("uid", "");
      } 
      String encoded = URLSortAndEncode.encrypt(this.params);
      String query = encoded;
      // Encoded asterisks are restored before signing, so "%2A" is signed as "*".
      if (encoded.contains("%2A"))
        query = encoded.replace("%2A", "*"); 
      CommonParameter commonParameter = LeLanSDK.getInstance().getCommonParameter();
      String sign = NativeUtils.getSign(LeLanSDK.getInstance().getContext(), query, commonParameter.getApp_secret());
      // "sign" is added only after the signature is computed, so it is excluded from the string
      // being signed.
      this.params.put("sign", sign);
      LeLanLog.i("getSdkUpdate：" + this.params.toString());
      appUpdateBean = WebServerApi.getAppUpdate(this.params);
    } catch (Exception exception) {
      exception.printStackTrace();
      appUpdateBean = null;
    } 
    return appUpdateBean;
  }
}
