/*
 * Navigation inside WebPayShowActivity (a payment method's page): a web link loads in the same
 * WebView with the cashier as Referer, as the first load does; any other scheme (weixin://,
 * alipays://...) is the pay app's and goes to it with ACTION_VIEW.
 */
package com.taldalia.game.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taldalia.game.ui.activity.WebPayShowActivity;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;

public final class PayShowWebViewClient extends WebViewClient {

    public final WebPayShowActivity activity;

    public PayShowWebViewClient(WebPayShowActivity webPayShowActivity) {
        activity = webPayShowActivity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("https://") || url.startsWith("http://")) {
            HashMap<String, String> map = new HashMap<>();
            map.put("Referer", activity.defaultPayUrl);
            view.loadUrl(url, map);
            return true;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            LeLanLog.d("PayShowWebViewClient no app for " + url);
        }
        return true;
    }
}
