/*
 * Stand-in for me.shushu.autosize.AutoSizeCompat (a renamed screen-density adaptation library,
 * served nowhere): applies AutoSize's global design width to a Resources object alone, for
 * callers that have no Activity at hand or are inside getResources() themselves.
 */
package me.shushu.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSizeCompat {
    private AutoSizeCompat() {
    }

    public static void autoConvertDensityOfGlobal(Resources resources) {
        float width = AutoSize.designWidthInDp(null);
        if (width > 0) {
            DisplayMetrics metrics = resources.getDisplayMetrics();
            AutoSize.apply(metrics, metrics.widthPixels / width);
        }
    }
}
