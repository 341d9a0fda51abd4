/*
 * Shows a coupon image with a close button below it. onCreate reads imageUrl and jumpUrl from the
 * Intent and builds the coupon ImageView and close button inside the "image" container. It wires
 * up the click, close and layout listeners, and Glide loads the image while CouponImageListener
 * watches the result. updateLayout sizes the image, button and container to fit the screen from
 * the drawable's aspect ratio, and runs again 200 ms after a configuration change. onDestroy tells
 * CouponShowTask that the coupon UI has closed.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listeners.CouponClickListener;
import com.taldalia.game.listeners.CouponCloseListener;
import com.taldalia.game.listeners.CouponImageListener;
import com.taldalia.game.listeners.CouponLayoutListener;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.taskqueue.CouponShowTask;

/**
 * @name activity_coupon
 * @class 优惠券
 */
public class CouponActivity extends BaseActivity {
    /**
     * The fields are public so the listener objects handed this activity can reach the views and
     * URLs.
     */
    public final CouponActivity activity = this;
    public ImageView couponImage;
    public FrameLayout imageContainer;
    public ImageView closeButton;
    /**
     * Pixel size of the dimen_60 resource, used for both sides of the close button and in
     * updateLayout's height sums.
     */
    public int closeSize;
    /**
     * Start as empty strings but are replaced by the Intent extras, which are null when absent.
     */
    public String imageUrl = "", jumpUrl = "";

    /**
     * Rounds to the nearest pixel, e.g. 16 dp at density 2.75 gives 44 px.
     */
    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs updateLayout 200 ms later on the UI thread through the container's handler, not
        // inside this callback.
        imageContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateLayout(CouponActivity.this);
            }
        }, 200);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResourceUtil.getLayoutId(activity, "lelangf_activity_coupon"), null);

        if (Build.VERSION.SDK_INT != 26) {
            int orientation = LeLanConfig.screen_orientation;
            if (orientation == 1002) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);//横屏
            } else if (orientation == 1001) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
            }
        }

        activity.setContentView(view);

        Intent mIntent = getIntent();
        imageUrl = mIntent.getStringExtra("imageUrl");
        jumpUrl = mIntent.getStringExtra("jumpUrl");
        Log.d("LelanSDK--", "imageUrl: " + imageUrl + ", jumpUrl: " + jumpUrl);

        // 如果没有图片URL，直接关闭
        if (TextUtils.isEmpty(imageUrl)) {
            finish();
            return;
        }

        closeSize = getResources().getDimensionPixelSize(ResourceUtil.getDimenId(activity, "dimen_60"));
        dpToPx(16);

        imageContainer = findViewById(ResourceUtil.getId(activity, "image"));

        // Starts as WRAP_CONTENT at the top centre; its real size is set by updateLayout once a
        // drawable exists.
        couponImage = new ImageView(this);
        couponImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        couponImage.setClickable(true);
        couponImage.setFocusable(true);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        imageParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        couponImage.setLayoutParams(imageParams);
        imageContainer.addView(couponImage);

        imageContainer.getViewTreeObserver().addOnGlobalLayoutListener(new CouponLayoutListener(this));

        closeButton = new ImageView(this);
        closeButton.setImageResource(ResourceUtil.getDrawableId(activity, "lelangf_announcement_close"));
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeSize, closeSize);
        // Starts bottom-centred; updateLayout later switches it to top gravity with a margin just
        // below the image.
        closeParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        closeParams.bottomMargin = 0;
        imageContainer.addView(closeButton, closeParams);

        closeButton.setOnClickListener(new CouponCloseListener(this));

        couponImage.setOnClickListener(new CouponClickListener(this));

        // Glide sets the loaded image on couponImage, and CouponImageListener receives the load
        // result.
        Glide.with(this)
                .load(imageUrl)
                .listener(new CouponImageListener(this))
                .into(couponImage);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        CouponShowTask.notifyCouponUIClose();
    }

    /**
     * Does nothing while the drawable is null or reports a non-positive intrinsic width or height.
     */
    public static void updateLayout(CouponActivity coupon) {
        int screenWidth = coupon.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = coupon.getResources().getDisplayMetrics().heightPixels;
        int margin = coupon.dpToPx(16);

        // Leaves 16 dp on each side, e.g. on a 1080x2340 screen at density 3: 984 wide and 2244
        // high.
        int maxLayoutWidth = screenWidth - coupon.dpToPx(32);
        int maxLayoutHeight = screenHeight - coupon.dpToPx(32);

        Drawable drawable = coupon.couponImage.getDrawable();
        if (drawable != null) {
            int imageWidth = drawable.getIntrinsicWidth();
            int imageHeight = drawable.getIntrinsicHeight();

            if (imageWidth > 0 && imageHeight > 0) {
                float imageRatio = (float) imageWidth / imageHeight;

                int imageDisplayWidth = maxLayoutWidth;
                // Reserves room for the close button plus a 16 dp gap: with closeSize 180 that is
                // 2244 - 180 - 48 = 2016.
                int imageDisplayHeight = maxLayoutHeight - coupon.closeSize - coupon.dpToPx(16);

                // A wider ratio is width-bound. For a 750x1000 image, 0.75 > 984/2016 ≈ 0.49, so
                // height = 984 / 0.75 = 1312 and width stays 984.
                if (imageRatio > (float) imageDisplayWidth / imageDisplayHeight) {
                    imageDisplayHeight = (int) (imageDisplayWidth / imageRatio);
                } else {
                    imageDisplayWidth = (int) (imageDisplayHeight * imageRatio);
                }
                // 设置图片尺寸
                FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) coupon.couponImage.getLayoutParams();
                imageParams.width = imageDisplayWidth;
                imageParams.height = imageDisplayHeight;
                imageParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                imageParams.topMargin = 0;
                coupon.couponImage.setLayoutParams(imageParams);

                FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) coupon.closeButton.getLayoutParams();
                closeParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                // Puts the button 12 dp below the image, e.g. 1312 + 36 = 1348 px from the top.
                closeParams.topMargin = imageDisplayHeight + coupon.dpToPx(12);
                coupon.closeButton.setLayoutParams(closeParams);

                // The container is shrunk to the image width and image + button + 16 dp, e.g. 1312
                // + 180 + 48 = 1540; its parent must be a FrameLayout for this cast.
                int totalHeight = imageDisplayHeight + coupon.closeSize + margin;
                FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) coupon.imageContainer.getLayoutParams();
                containerParams.width = imageDisplayWidth;
                containerParams.height = totalHeight;
                coupon.imageContainer.setLayoutParams(containerParams);

                Log.d("CouponActivity", String.format("Layout: %dx%d, Image: %dx%d, Screen: %dx%d",
                        containerParams.width, containerParams.height, imageDisplayWidth, imageDisplayHeight,
                        screenWidth, screenHeight));
            }
        }
    }
}
