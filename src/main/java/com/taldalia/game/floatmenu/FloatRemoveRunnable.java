/*
 * Removes the manager's floating view from its container and clears the reference.
 * FloatingWindowManager.dismiss posts it to the main looper so the view-hierarchy change runs on
 * the UI thread.
 */
package com.taldalia.game.floatmenu;

import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import com.taldalia.game.view.floatview.EnFloatingView;

/**
 * 主线程移除浮窗视图。
 */
public final class FloatRemoveRunnable implements Runnable {
    public final FloatingWindowManager owner;

    public FloatRemoveRunnable(FloatingWindowManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        EnFloatingView floatingView = owner.floatingView;
        if (floatingView == null) {
            return;
        }
        // removeView runs only when the view is attached, but the field is cleared in every
        // non-null case, so a detached view is simply dropped.
        if (ViewCompat.isAttachedToWindow(floatingView)) {
            ViewGroup container = owner.container;
            if (container != null) {
                container.removeView(owner.floatingView);
            }
        }
        owner.floatingView = null;
    }
}
