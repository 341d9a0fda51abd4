package com.taldalia.game.utils.notchfit;

import android.app.Activity;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/** The screen's cutout (notch). */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    /** How far the cutout reaches into the top of the window, in pixels; 0 without one. */
    public static int getNotchHeight(Activity activity) {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }
}
