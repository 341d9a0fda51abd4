/*
 * Runs from the image container's queue after the coupon image loads, and calls
 * CouponActivity.updateLayout with the listener's activity.
 */
package com.taldalia.game.listeners;

import com.taldalia.game.ui.activity.CouponActivity;

public final class CouponImageReadyRunnable implements Runnable {

    public final CouponImageListener owner;

    public CouponImageReadyRunnable(CouponImageListener couponImageListener) {
        owner = couponImageListener;
    }

    public final void run() {
        CouponActivity.updateLayout(owner.activity);
    }
}
