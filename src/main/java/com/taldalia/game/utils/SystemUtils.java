package com.taldalia.game.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen and system bar sizes in pixels. */
public final class SystemUtils {

    private static final SystemUtils instance = new SystemUtils();

    private SystemUtils() {
    }

    public static SystemUtils getInstance() {
        return instance;
    }

    public int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public int getStatusBarHeight(Context context) {
        return systemDimen(context, "status_bar_height");
    }

    public int getNavigationBarHeight(Context context) {
        return systemDimen(context, "navigation_bar_height");
    }

    private int systemDimen(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }
}
