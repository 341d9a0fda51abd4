package com.taldalia.game.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/** The status bar over the SDK's full-page screens: transparent, with the page below it or under it. */
public final class StBarUtil {

    private StBarUtil() {
    }

    /**
     * Makes the status bar transparent. When occupy is set, the page keeps clear of it: the given
     * view (a placeholder at the page's top) takes the bar's height, or without one the page's
     * content is padded by it.
     */
    public static void setOccupationHeight(Activity activity, View view, boolean occupy) {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (!occupy) {
            return;
        }
        int height = SystemUtils.getInstance().getStatusBarHeight(activity);
        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                params.height = height;
                view.setLayoutParams(params);
            }
        } else {
            View content = activity.findViewById(android.R.id.content);
            if (content != null) {
                content.setPadding(content.getPaddingLeft(), height, content.getPaddingRight(), content.getPaddingBottom());
            }
        }
    }
}
