/*
 * Holds the single floating view and its container, and coordinates its lifecycle. dismiss closes
 * the menu popup and posts removal to the main thread. settle snaps the view after a touch and
 * either opens the menu for a quick tap or restores the resting look. refreshBadge mirrors the SDK
 * message status on the icon.
 */
package com.taldalia.game.floatmenu;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.view.floatview.EnFloatingView;
import com.taldalia.game.view.floatview.FloatingMagnetView;

/**
 * 悬浮窗管理类
 */
public final class FloatingWindowManager {

    /**
     * Double-checked locking: volatile makes the constructed instance visible to threads that skip
     * the synchronized block.
     */
    public static volatile FloatingWindowManager instance = null;

    /**
     * FloatRemoveRunnable sets this to null, and null means no view: every method below then
     * returns without effect.
     */
    public EnFloatingView floatingView;
    public FrameLayout container;

    /**
     * 单例模式获取控制对象
     */
    public static FloatingWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatingWindowManager.class) {
                if (instance == null) {
                    instance = new FloatingWindowManager();
                }
            }
        }

        return instance;
    }

    public final void dismiss() {
        FloatingMagnetView floatingView = this.floatingView;
        if (floatingView != null) {
            PopupWindow menuWindow = floatingView.menuWindow;
            if (menuWindow != null) {
                menuWindow.dismiss();
            }
            // Removal is posted to the main looper rather than done inline, so it runs on the UI
            // thread whichever thread calls dismiss.
            new Handler(Looper.getMainLooper()).post(new FloatRemoveRunnable(this));
        }
    }

    public final void settle() {
        FloatingMagnetView floatingView = this.floatingView;
        if (floatingView != null) {
            floatingView.snapToEdge();
            // The time since downTime decides the branch. Under 150 ms, for example 120, counts as
            // a tap and opens the menu; 400 takes the else branch and only restores the
            // appearance.
            if (System.currentTimeMillis() - floatingView.downTime < 150L) {
                floatingView.applyAppearance(false);
                floatingView.showMenu();
            } else {
                floatingView.applyAppearance(true);
            }
            PopupWindow menuWindow = floatingView.menuWindow;
            if (menuWindow != null) {
                menuWindow.dismiss();
            }
        }
    }

    public final void refreshBadge() {
        EnFloatingView view = this.floatingView;
        if (view != null) {
            // The count is 1 when the message status says show and 0 otherwise. The extra true
            // argument is passed only when the view sits on the left half.
            if (LeLanSDK.getInstance().getSphereMsgStatusBean().isShow()) {
                if (view.isOnLeftHalf()) {
                    view.iconView.setNum(1, true);
                } else {
                    view.iconView.setNum(1);
                }
            } else {
                if (view.isOnLeftHalf()) {
                    view.iconView.setNum(0, true);
                } else {
                    view.iconView.setNum(0);
                }
            }
        }
    }

}
