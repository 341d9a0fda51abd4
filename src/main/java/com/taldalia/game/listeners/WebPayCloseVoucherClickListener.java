/*
 * On tap, runs the page's window.Payment.closeVoucher() function inside the WebPayActivity's
 * WebView. The script's return value is passed to a fresh WebPayCloseVoucherCallback.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.WebPayActivity;

public final class WebPayCloseVoucherClickListener implements View.OnClickListener {

    public final WebPayActivity activity;

    public WebPayCloseVoucherClickListener (WebPayActivity activity)  {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // web 面板调用
        activity.webView.evaluateJavascript("javascript:window.Payment.closeVoucher()", new WebPayCloseVoucherCallback());
    }

}
