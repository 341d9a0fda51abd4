package com.taldalia.game.utils.coupon;

import android.app.Activity;
import android.content.Intent;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.ui.activity.CouponActivity;

/** Shows the coupon pop-up of the post-login queue over the game. */
public final class CouponCacheUtils {

    private static final CouponCacheUtils instance = new CouponCacheUtils();

    private CouponCacheUtils() {
    }

    public static CouponCacheUtils getInstance() {
        return instance;
    }

    /** Opens CouponActivity with the coupon's image and the link a tap on it opens. */
    public void showContent(String imageUrl, String jumpUrl) {
        Activity activity = LeLanSDK.getInstance().getContext();
        Intent intent = new Intent(activity, CouponActivity.class);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("jumpUrl", jumpUrl);
        activity.startActivity(intent);
    }
}
