package com.taldalia.game.api;

import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class BridgeChromeClient extends WebChromeClient {
    public final JsBridge bridge;

    public BridgeChromeClient(JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Android与JS交互的URL Scheme(区分大小写)+HOST(JavaScript接口提供的函数)+参数+函数参数
        // 例：js://jstojava?arg1=5&arg2=6

        Uri uri = Uri.parse(message);

        if ("js".equals(uri.getScheme())) {
            if ("jstojava".equals(uri.getAuthority())) {
                String arg5 = uri.getQueryParameter("arg3");
                String arg6 = uri.getQueryParameter("arg4");

                // The prompt stays pending until PromptConfirmRunnable runs on the main looper and
                // confirms it.
                bridge.handler.post(new PromptConfirmRunnable(result));
                return true;
            }
            result.cancel();
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
}
