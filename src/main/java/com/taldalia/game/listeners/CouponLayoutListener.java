package com.taldalia.game.listeners;

import android.view.ViewTreeObserver;

import com.taldalia.game.ui.activity.CouponActivity;

/**
 * Fits the coupon's image, close button and frame to the screen once the frame is first laid out.
 * It removes itself first, since the fitting sets layout params and so lays the frame out again.
 */
public final class CouponLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final CouponActivity activity;

    public CouponLayoutListener(CouponActivity couponActivity) {
        activity = couponActivity;
    }

    @Override
    public final void onGlobalLayout() {
        activity.imageContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        CouponActivity.updateLayout(activity);
    }
}
