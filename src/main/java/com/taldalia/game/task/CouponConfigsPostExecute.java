/*
 * Completion step that casts the background result to CouponBean and forwards it to
 * GetCouponConfigsListener.getCouponConfigs. A null result from a failed request is passed through
 * unchanged.
 */
package com.taldalia.game.task;

import com.taldalia.game.bean.CouponBean;
import com.taldalia.game.listener.GetCouponConfigsListener;
import com.taldalia.game.utils.asynctask.IPostExecute;

public final class CouponConfigsPostExecute implements IPostExecute {
  public final GetCouponConfigsListener listener;
  
  public CouponConfigsPostExecute(GetCouponConfigsListener listener) {
    this.listener = listener;
  }
  
  public final void onPostExecute(Object result) {
    this.listener.getCouponConfigs((CouponBean)result);
  }
}
