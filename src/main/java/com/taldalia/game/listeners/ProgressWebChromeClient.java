/*
 * WebChromeClient whose progress callback only calls the default, adding no behavior of its own.
 */
package com.taldalia.game.listeners;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class ProgressWebChromeClient extends WebChromeClient {

    public final void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
    }
}
