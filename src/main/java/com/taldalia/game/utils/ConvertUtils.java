package com.taldalia.game.utils;

import android.content.res.Resources;

/** Unit conversions on the screen's density. */
public final class ConvertUtils {

    private ConvertUtils() {
    }

    /** Pixels to dp, rounded: 88 px at density 2.75 gives 32. */
    public static int pxToDp(float px) {
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }
}
