/*
 * Background step that signs the coupon-config request and then fetches it. The map is sorted and
 * URL-encoded, encoded asterisks are restored, and NativeUtils.getSign computes a signature from
 * that string and a fixed key. The signature is added under "sign" before WebServerApi.getCoupon
 * runs.
 */
package com.taldalia.game.task;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.CouponBean;
import com.taldalia.game.utils.NativeUtils;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;
import com.taldalia.game.utils.encryption.URLSortAndEncode;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.Map;

public final class CouponConfigsTask implements IDoInBackground {
  public final Map params;
  
  public CouponConfigsTask(Map params) {
    this.params = params;
  }
  
  public final Object doInBackground(IPublishProgress progress, Object[] args) {
    CouponBean couponBean = null;
    try {
      String encoded = URLSortAndEncode.encrypt(this.params);
      String query = encoded;
      // The signature is computed over literal '*' rather than "%2A", so a value encoded as
      // "a=%2A" is signed as "a=*".
      if (encoded.contains("%2A"))
        query = encoded.replace("%2A", "*"); 
      String sign = NativeUtils.getSign(LeLanSDK.getInstance().getContext(), query, "8Grz6QTWY+Rau8JY1uilunJkAebLC9Kx1uJ+atNDB98u46kDVJODbWUMLKRQW/ny\n");
      // Writing "sign" changes the caller's map, and it happens after encoding, so the signature
      // never covers itself.
      this.params.put("sign", sign);
      couponBean = WebServerApi.getCoupon(this.params);
      LeLanLog.d("getCouponConfigs doInBackground after times = " + System.currentTimeMillis());
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
    return couponBean;
  }
}
