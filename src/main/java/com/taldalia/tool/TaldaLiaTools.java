/*
 * Shared settings of the image tools. isAndroidQ tells GalleryUtils which camera target to use:
 * from Android 10 (Q) a MediaStore row, before it a file shared through the tool's FileProvider.
 */
package com.taldalia.tool;

import android.os.Build;

public class TaldaLiaTools {
    private static TaldaLiaTools instance;

    public boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

    public static TaldaLiaTools getInstance() {
        if (instance == null) {
            synchronized (TaldaLiaTools.class) {
                if (instance == null) {
                    instance = new TaldaLiaTools();
                }
            }
        }
        return instance;
    }
}
