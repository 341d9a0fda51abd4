package com.taldalia.game.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taldalia.game.ui.activity.WebPayActivity;
import com.taldalia.game.ui.activity.WebPayShowActivity;
import com.taldalia.game.utils.log.LeLanLog;

public final class WebPayViewClient extends WebViewClient {

    public final WebPayActivity activity;

    public WebPayViewClient(WebPayActivity webPayActivity) {
        activity = webPayActivity;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, WebResourceRequest webResourceRequest) {
        // The default WebViewClient implementation forwards to the String overload below, so both
        // paths reach the same routing.
        return super.shouldOverrideUrlLoading(webview, webResourceRequest);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A single intent to WebPayShowActivity is prepared up front and reused by each branch
        // that hands the URL over under web_url.
        Intent intent = new Intent(activity, WebPayShowActivity.class);
        if (url.startsWith("https://") || url.startsWith("http://")) {
            intent.putExtra("web_url", url);
            activity.startActivity(intent);
            activity.finish();
        } else {
            if (url.startsWith("weixin://wap/pay?")) {
                try {
                    LeLanLog.d("WebPayActivity shouldOverrideUrlLoading startActivity url");
                    LeLanLog.d("WebPayActivity shouldOverrideUrlLoading startActivity url " + url);
                    Intent intent2 = new Intent();
                    intent2.setAction("android.intent.action.VIEW");
                    intent2.setData(Uri.parse(url));
                    activity.startActivity(intent2);
                } catch (ActivityNotFoundException anfe) {
                    String wxHref = "http://weixin.qq.com/";
                    if (url.startsWith("weixin://wap/pay?")) {
                        url = wxHref;
                    }
                    intent.putExtra("web_url", url);
                    activity.startActivity(intent);
                    activity.finish();
                }
                return true;
            }
            // Links in any other scheme are handed to WebPayShowActivity unchanged.
            intent.putExtra("web_url", url);
            activity.startActivity(intent);
            activity.finish();
        }
        // Every branch returns true, so the WebView never loads the URL itself.
        return true;
    }
}
