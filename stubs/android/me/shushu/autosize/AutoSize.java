/*
 * Stand-in for me.shushu.autosize.AutoSize (a renamed screen-density adaptation library, served
 * nowhere): sets the density of an Activity's and its Application's DisplayMetrics so that the
 * screen's width (or height) measures a given number of dp. The global conversions use the design
 * width from the application's meta-data "design_width_in_dp"; without it they leave the metrics
 * as they are.
 */
package me.shushu.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

public final class AutoSize {
    private static final String TAG = "AutoSize";
    /** Design width in dp from the manifest; 0 while unread, -1 when there is none. */
    private static float designWidthInDp;

    private AutoSize() {
    }

    /** Makes the screen's width (isBaseOnWidth) or height measure sizeInDp dp in activity. */
    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float density = (isBaseOnWidth ? metrics.widthPixels : metrics.heightPixels) / sizeInDp;
        apply(metrics, density);
        Application application = activity.getApplication();
        if (application != null) {
            apply(application.getResources().getDisplayMetrics(), density);
        }
    }

    /** The conversion with the global design width; nothing when none is configured. */
    public static void autoConvertDensityOfGlobal(Activity activity) {
        float width = designWidthInDp(activity);
        if (width > 0) {
            autoConvertDensity(activity, width, true);
        }
    }

    /** Sets density, densityDpi and scaledDensity (keeping the user's font scale). */
    static void apply(DisplayMetrics metrics, float density) {
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        metrics.density = density;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        metrics.scaledDensity = density * (system.scaledDensity / system.density);
    }

    /** The design width from the meta-data of context's application (any application if null). */
    static synchronized float designWidthInDp(Context context) {
        if (designWidthInDp == 0) {
            try {
                if (context == null) {
                    context = (Context) Class.forName("android.app.ActivityThread")
                            .getMethod("currentApplication").invoke(null);
                }
                if (context != null) {
                    ApplicationInfo info = context.getPackageManager()
                            .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    Bundle metaData = info.metaData;
                    Object width = metaData == null ? null : metaData.get("design_width_in_dp");
                    designWidthInDp = width instanceof Number ? ((Number) width).floatValue() : 0;
                    if (designWidthInDp <= 0) {
                        Log.w(TAG, "no design_width_in_dp meta-data: density left unchanged");
                        designWidthInDp = -1;
                    }
                }
            } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
                Log.w(TAG, "design size unavailable", e);
            }
        }
        return designWidthInDp;
    }
}
