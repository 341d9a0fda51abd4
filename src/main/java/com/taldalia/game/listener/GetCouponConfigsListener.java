package com.taldalia.game.listener;

import com.taldalia.game.bean.CouponBean;

/**
 * Result of the coupon pop-up query (couponPopUpUrl).
 */
public interface GetCouponConfigsListener {

    void getCouponConfigs(CouponBean couponBean);
}
