/*
 * On click, opens the CouponActivity jump URL in a browser with the login token added as a query
 * parameter.
 */
package com.taldalia.game.listeners;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.ui.activity.CouponActivity;
import com.taldalia.game.utils.BrowserUtils;

public final class CouponClickListener implements View.OnClickListener {

    public final CouponActivity activity;

    public CouponClickListener(CouponActivity couponActivity) {
        activity = couponActivity;
    }

    public final void onClick(View view) {
        // A null or empty jumpUrl does nothing, and the trimmed value is written back to the
        // activity. A value without the substring http is only logged.
        if (!TextUtils.isEmpty(activity.jumpUrl)) {
            activity.jumpUrl = activity.jumpUrl.trim();
            if (activity.jumpUrl.contains("http")) {
                String url;
                // An existing query string gets &token= added, and otherwise ?token= starts one.
                // For example, page?x=1 becomes page?x=1&token=T, and page becomes page?token=T.
                if (activity.jumpUrl.contains("?")) {
                    url =  activity.jumpUrl + "&token=" + LeLanConfig.login_token;
                } else {
                    url = activity.jumpUrl + "?token=" + LeLanConfig.login_token;
                }
                BrowserUtils.openUrlInBrowser(activity.activity, url);
            } else {
                Log.d("LelanSDK--", "jumpUrl not URL formate ");
            }
        }
    }
}
