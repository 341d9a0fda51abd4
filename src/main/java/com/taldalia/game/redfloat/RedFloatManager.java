/*
 * Keeps one red floating view and moves it between activities. addToContainer lazily creates the
 * view, docked at bottom-start half a screen up, and adds it if a container is known.
 * attachToActivity switches the container to the given activity's content frame and re-parents the
 * view. Either order works: a view created before any attach is added on the first attach.
 */
package com.taldalia.game.redfloat;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.utils.SystemUtils;
import com.taldalia.game.view.floatview.redfloatview.RedEnFloatingView;

/**
 * 悬浮窗管理类
 */
public final class RedFloatManager {
    public RedEnFloatingView redFloatView;
    public FrameLayout container;

    /**
     * Double-checked locking singleton; volatile makes the published instance visible before other
     * threads skip the lock.
     */
    public volatile static RedFloatManager mInstance = null;

    /**
     * 单例模式获取控制对象
     */
    public static RedFloatManager getInstance() {
        if (mInstance == null) {
            synchronized (RedFloatManager.class) {
                if (mInstance == null) {
                    mInstance = new RedFloatManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * 添加悬浮窗到容器
     */
    public final void addToContainer() {
        Context context = LeLanSDK.getInstance().getContext();
        // Locking on the manager makes creation happen once under concurrent calls. Later calls
        // find the view built and do nothing, even if it was never added.
        synchronized (this) {
            if (redFloatView == null) {
                // Uses the application context rather than an activity, so the same view can be
                // re-parented across activities.
                redFloatView = new RedEnFloatingView(context.getApplicationContext());
                //设置浮窗默认停靠位置
                final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM | Gravity.START;
                // Bottom margin is half the screen height, for example 1080 on a 2160-pixel
                // screen, placing the view's bottom at mid-screen. Top and right keep their zero
                // defaults.
                params.setMargins(0, params.topMargin, params.rightMargin, SystemUtils.getInstance().getScreenHeight(LeLanSDK.getInstance().getContext()) / 2);
                redFloatView.setLayoutParams(params);
                if (container != null) {
                    container.addView(redFloatView);
                    // Raises it above content views added to the same frame earlier.
                    redFloatView.bringToFront();
                }

            }
        }
    }

    public final void attachToActivity(Activity activity) {
        FrameLayout newContainer = null;
        try {
            // A null activity gives a null container; any lookup or cast failure is printed and
            // also leaves it null.
            newContainer = (FrameLayout) (activity != null
                    ? activity.getWindow().getDecorView().findViewById(android.R.id.content)
                    : null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (newContainer != null && redFloatView != null) {
            // Already inside this activity's frame, so there is nothing to move.
            if (redFloatView.getParent() == newContainer) return;
            // A view must leave its old parent before addView, which otherwise throws
            // IllegalStateException.
            if (container != null && redFloatView.getParent() == container) {
                container.removeView(redFloatView);
            }
            container = newContainer;
            container.addView(redFloatView);
        } else {
            // Covers a missing view or frame. The container is still replaced, so a later
            // addToContainer adds into it, or adds nowhere when it became null.
            container = newContainer;
        }
    }
}
