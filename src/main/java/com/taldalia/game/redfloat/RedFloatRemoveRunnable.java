/*
 * Red-float counterpart of FloatRemoveRunnable. It takes RedFloatManager's view out of its
 * container when attached, then nulls the reference so a later addToContainer builds a fresh view.
 */
package com.taldalia.game.redfloat;

import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import com.taldalia.game.view.floatview.redfloatview.RedEnFloatingView;

public final class RedFloatRemoveRunnable implements Runnable {
    public final RedFloatManager owner;

    public RedFloatRemoveRunnable(RedFloatManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        RedEnFloatingView floatingView = owner.redFloatView;
        if (floatingView == null) {
            return;
        }
        // The local copy guards only the null and attachment checks; removeView re-reads
        // owner.redFloatView, and the field is cleared even when the view was detached.
        if (ViewCompat.isAttachedToWindow(floatingView)) {
            ViewGroup container = owner.container;
            if (container != null) {
                container.removeView(owner.redFloatView);
            }
        }
        owner.redFloatView = null;
    }
}
