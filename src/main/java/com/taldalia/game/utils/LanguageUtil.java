package com.taldalia.game.utils;

import android.content.Context;

/** The SDK's texts, read by string resource name so that each language's values apply. */
public final class LanguageUtil {

    private LanguageUtil() {
    }

    public static String showString(Context context, String name) {
        return context.getString(ResourceUtil.getStringId(context, name));
    }
}
