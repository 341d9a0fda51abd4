/*
 * Shows a captcha page in a WebView. onCreate inflates the captcha layout, applies the configured
 * orientation, and adds a MyWebView to the "webView" container. It then loads a local HTML asset
 * with JavaScript on. The page answers through CaptchaJsBridge, registered as jsBridge: both of
 * its methods parse the JSON text, pass it to CaptchaUtils.handleCallback and close the activity.
 * AutoSize density conversion is reapplied when views are created and on resume.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listeners.WebViewUrlClient;
import com.taldalia.game.utils.CaptchaUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.view.MyWebView;

import me.shushu.autosize.AutoSize;

import org.json.JSONObject;

/**
 * @name CaptchaActivity
 * @class name：com.taldalia.game.ui.activity
 * @class 验证码弹窗
 */
public class CaptchaActivity extends BaseActivity {

    public final CaptchaActivity activity = this;
    public MyWebView webView;
    public FrameLayout container;
    public WebSettings webSettings;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResourceUtil.getLayoutId(activity, "activity_captcha"), null);

        // 屏幕方向配置
        if (Build.VERSION.SDK_INT != 26) {
            int orientation = LeLanConfig.screen_orientation;
            if (orientation == 1002) {
                Log.e("CaptchaActivity", "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);//横屏
            } else if (orientation == 1001) {
                Log.e("CaptchaActivity", "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
            }
        }
        activity.setContentView(view);

        container = findViewById(ResourceUtil.getId(activity, "webView"));

        // If building MyWebView throws, the activity finishes and returns before any settings are
        // touched.
        try {
            webView = new MyWebView(activity);
            // With no container found, the WebView is still configured and loaded but never
            // attached to the layout.
            if (container != null) {
                container.addView(webView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        } catch (Throwable t) {
            activity.finish();
            return;
        }

        webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes the WebView skip its cache and fetch resources afresh on each load.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewUrlClient());
        webSettings.setJavaScriptEnabled(true);

        // Registered before loadUrl because a JavaScript interface only becomes visible to pages
        // loaded after it is added; scripts reach it as window.jsBridge.
        webView.addJavascriptInterface(new CaptchaJsBridge(), "jsBridge");
        webView.loadUrl("file:///android_asset/captcha.html");
    }

    @Override
    public final View onCreateView(String name, Context context, AttributeSet attrs) {
        // Applies AutoSize's density before each view is inflated, so the layout is measured with
        // the converted metrics.
        AutoSize.autoConvertDensityOfGlobal(this);
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs after BaseActivity.onResume has passed the density to MumuUtils, so AutoSize's
        // conversion is the last one applied.
        AutoSize.autoConvertDensityOfGlobal(this);
    }


    public final class CaptchaJsBridge {
        @JavascriptInterface
        public void getData(String data) {
            // Text that is not valid JSON is swallowed without calling the callback, yet the
            // activity still finishes; for example "{}" reaches handleCallback as an empty object.
            try {
                JSONObject jsonObject = new JSONObject(data);
                CaptchaUtils.getInstance().handleCallback(jsonObject);
            } catch (Exception ignored) {
            }
            finish();
        }

        @JavascriptInterface
        public void notify(String data) {
            // Same handling as getData: parse, pass to CaptchaUtils, then always finish.
            try {
                JSONObject jsonObject = new JSONObject(data);
                CaptchaUtils.getInstance().handleCallback(jsonObject);
            } catch (Exception ignored) {
            }
            finish();
        }
    }

}
