/*
 * Glide request listener for the coupon image. A failed load is only logged. A successful load
 * posts a runnable to the image container so that CouponActivity recomputes its layout.
 */
package com.taldalia.game.listeners;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.taldalia.game.ui.activity.CouponActivity;

public final class CouponImageListener implements RequestListener {
    public final CouponActivity activity;

    public CouponImageListener(CouponActivity couponActivity) {
        this.activity = couponActivity;
    }

    public final boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        if (e != null) {
            Log.e("CouponActivity", "Image load failed: " + e.getMessage());
        } else {
            Log.e("CouponActivity", "Image load failed: " + "unknown error");
        }
        // Returning false leaves Glide's default failure handling in place.
        return false;
    }


    public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable originalDrawable = (Drawable) resource;

        // Because false is returned below, Glide still sets the image on its target. updateLayout
        // is queued on the container, so it runs after this callback rather than inside it.
        activity.imageContainer.post(new CouponImageReadyRunnable(this));
        return false;
    }
}
