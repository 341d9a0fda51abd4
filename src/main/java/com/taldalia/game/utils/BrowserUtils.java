package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Opens a link in the device's browser. */
public final class BrowserUtils {

    private BrowserUtils() {
    }

    /** Hands the link to the app that views it; when none can, a toast says so. */
    public static void openUrlInBrowser(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showInfo(activity, "跳转失败" + e);
        }
    }
}
