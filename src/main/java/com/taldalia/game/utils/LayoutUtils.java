package com.taldalia.game.utils;

import android.content.Context;

/** Black-gold users see the gold skin: lelangf_x becomes lelangf_gold_x where such a layout or drawable exists. */
public final class LayoutUtils {

    private static final String PREFIX = "lelangf_";
    private static final LayoutUtils instance = new LayoutUtils();

    private LayoutUtils() {
    }

    public static LayoutUtils getInstance() {
        return instance;
    }

    public String transGoldLayoutName(Context context, String name) {
        if (!name.startsWith(PREFIX) || !UserUtils.isBlackGoldUser(context)) {
            return name;
        }
        String gold = PREFIX + "gold_" + name.substring(PREFIX.length());
        boolean exists = ResourceUtil.getLayoutId(context, gold) != 0 || ResourceUtil.getDrawableId(context, gold) != 0;
        return exists ? gold : name;
    }
}
