package com.taldalia.game.utils;

import android.content.Context;

import com.taldalia.game.utils.log.LeLanLog;

/**
 * Looks up the SDK's resources by name in the host app's package, so the SDK's code needs no R
 * class of its own. A name that is not there gives 0 (or null for a styleable array).
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    public static int getLayoutId(Context context, String name) {
        return getIdByName(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdByName(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getIdByName(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdByName(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getIdByName(context, name, "color");
    }

    public static int getStyleId(Context context, String name) {
        return getIdByName(context, name, "style");
    }

    public static int getAnimId(Context context, String name) {
        return getIdByName(context, name, "anim");
    }

    public static int getDimenId(Context context, String name) {
        return getIdByName(context, name, "dimen");
    }

    /** The attribute array of a declare-styleable, read from the app's R$styleable. */
    public static int[] getStyleableIntArray(Context context, String name) {
        Object value = getStyleable(context, name);
        return value instanceof int[] ? (int[]) value : null;
    }

    /** The index of one attribute inside its declare-styleable array (e.g. Name_attr). */
    public static int getStyleableId(Context context, String name) {
        Object value = getStyleable(context, name);
        return value instanceof Integer ? (Integer) value : 0;
    }

    private static int getIdByName(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    // Styleables have no getIdentifier type, so they are read from the generated R class.
    private static Object getStyleable(Context context, String name) {
        try {
            return Class.forName(context.getPackageName() + ".R$styleable").getField(name).get(null);
        } catch (Exception e) {
            LeLanLog.w("ResourceUtil styleable not found: " + name);
            return null;
        }
    }
}
