package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.CouponActivity;

/** The coupon's close button: closes the pop-up, whose onDestroy lets the login queue go on. */
public final class CouponCloseListener implements View.OnClickListener {

    public final CouponActivity activity;

    public CouponCloseListener(CouponActivity couponActivity) {
        activity = couponActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
