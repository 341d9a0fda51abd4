/*
 * Loads every requested URL into the same WebView and returns true, so the system does not handle
 * the navigation itself.
 */
package com.taldalia.game.listeners;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class WebViewUrlClient extends WebViewClient {

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
