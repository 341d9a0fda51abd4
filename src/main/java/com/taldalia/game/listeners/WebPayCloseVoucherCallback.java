/*
 * Receives a WebView script result and casts it to String without using it any further.
 */
package com.taldalia.game.listeners;

import android.webkit.ValueCallback;

public final class WebPayCloseVoucherCallback implements ValueCallback {

    @Override
    public final void onReceiveValue(Object value) {
        // 脚本返回值未使用
        String result = (String) value;
    }
}
