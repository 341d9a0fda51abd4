/*
 * Handles the back button on the user agreement screen. It steps back through the WebView's page
 * history, and closes the activity only when there is no earlier page or no WebView.
 */
package com.taldalia.game.listeners;

import android.view.View;
import android.webkit.WebView;

import com.taldalia.game.ui.activity.UseragreementActivity;

public final class UserAgreementBackListener implements View.OnClickListener {
    public final UseragreementActivity activity;

    public UserAgreementBackListener(UseragreementActivity activity) {
        this.activity = activity;
    }

    /**
     * 返回按钮
     */
    @Override
    public final void onClick(View v) {
        WebView webView = activity.webView;
        // A null WebView leads straight to finish, so the button always has an effect.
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
