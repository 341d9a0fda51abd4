/*
 * Looks up the tool's resources by name in the host app's package, so the ids need not be known
 * when the tool is compiled. An unknown name gives 0.
 */
package com.taldalia.tool.util;

import android.content.Context;

public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
