/*
 * Reads the floating view's measured width and height; owner.floatingView must be non-null when
 * this runs.
 */
package com.taldalia.game.floatmenu;

/**
 * 读取浮窗视图的测量尺寸。
 */
public final class FloatMeasureRunnable implements Runnable {
    public final FloatingWindowManager owner;

    public FloatMeasureRunnable(FloatingWindowManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.floatingView.getMeasuredWidth();
        owner.floatingView.getMeasuredHeight();
    }
}
