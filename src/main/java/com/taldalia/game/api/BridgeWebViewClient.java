package com.taldalia.game.api;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.log.LeLanLog;

public final class BridgeWebViewClient extends WebViewClient {
    public final JsBridge bridge;

    public BridgeWebViewClient(JsBridge bridge) {
        this.bridge = bridge;
    }




    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // Android与JS交互的URL Scheme(区分大小写)+HOST(JavaScript接口提供的函数)+参数+函数参数
        // 例：js://jstojava?arg1=5&arg2=6

        Uri uri = Uri.parse(url);
        LeLanLog.d("Uri is " + url.toString() + ", Scheme：" + uri.getScheme());

        if (uri.getScheme().equals("js")) {
            if (uri.getAuthority().equals("jstojava")) {
                String arg3 = uri.getQueryParameter("arg1");
                String arg4 = uri.getQueryParameter("arg2");

                bridge.handler.post(new NoOpRunnable());
                return true;
            }
            return true;
        } else if(url.startsWith("weixin://")){

            try{
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                bridge.activity.startActivity(intent);
            } catch(Exception e){
                e.printStackTrace();
                ToastUtil.showInfo(bridge.activity,"当前未安装微信，请安装微信再进行操作");
            }
            // The activity finishes whether or not the external launch succeeded.
            bridge.activity.finish();
            return true;

        } else if(url.equals(bridge.manualServiceUrl)){
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            bridge.activity.startActivity(intent);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
