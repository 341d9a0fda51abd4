/*
 * Back button for the privacy agreement page: it steps back in the web view's history when
 * possible and otherwise closes the activity. Closing is also the result when the web view is
 * null.
 */
package com.taldalia.game.listeners;

import android.view.View;
import android.webkit.WebView;

import com.taldalia.game.ui.activity.PrivacyProtocolActivity;

/**
 * 隐私协议返回按钮
 * */
public final class WebBackClick implements View.OnClickListener {
    public final PrivacyProtocolActivity activity;

    public WebBackClick(PrivacyProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WebView webView = activity.webView;
        if (webView != null) {
            if (webView.canGoBack()) {
                activity.webView.goBack();
            } else {
                activity.finish();
            }
        } else {
            activity.finish();
        }
    }
}
