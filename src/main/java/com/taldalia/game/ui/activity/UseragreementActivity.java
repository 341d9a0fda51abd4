/*
 * Shows the user agreement, or the privacy policy when the private_agreement_show extra is true,
 * in a MyWebView built at runtime and placed in a container. A JsBridge is shared by the page
 * clients and exposed to page script as "android". onCreateView and onResume apply AutoSize's
 * global density conversion unless MumuUtils.isHorizontalBig6 is true. onDestroy tears the WebView
 * down and converts the density again.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taldalia.game.api.BridgeChromeClient;
import com.taldalia.game.api.BridgeWebViewClient;
import com.taldalia.game.api.JsBridge;
import com.taldalia.game.api.UrlConfig;
import com.taldalia.game.listeners.UserAgreementBackListener;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.StBarUtil;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.specialhandle.MumuUtils;
import com.taldalia.game.view.MyWebView;

import me.shushu.autosize.AutoSize;

public class UseragreementActivity extends BaseActivity {
    public final UseragreementActivity self = this;

    /**
     * Boxed Boolean, unboxed at the load check; getBooleanExtra returns a primitive with a
     * default, so the value is never null.
     */
    public Boolean showPrivate = false;

    public FrameLayout webContainer;

    public JsBridge jsBridge;

    public MyWebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) self.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater
                .inflate(ResourceUtil.getLayoutId(self, "lelangf_activity_useragreement"), null);
        // Plays the bottom slide-in animation on entry; 0 means no exit animation for the screen
        // underneath.
        overridePendingTransition(ResourceUtil.getAnimId(self, "lelangf_push_bottom_in"), 0);
        // Portrait on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Clearing FLAG_FULLSCREEN brings the status bar back while this page is shown.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(view);
        StBarUtil.setOccupationHeight(this, null, true);
        Util.hasNotchScreen(this);
        ((TextView) findViewById(ResourceUtil.getId(self, "tv_title"))).setText("用户协议");
        findViewById(ResourceUtil.getId(self, "view_back")).setOnClickListener(new UserAgreementBackListener(this));
        showPrivate = this.getIntent().getBooleanExtra("private_agreement_show", false);
        jsBridge = new JsBridge(self);
        webContainer = (FrameLayout) findViewById(ResourceUtil.getId(self, "agreement_webview"));
        // If building or attaching the WebView throws anything, the activity finishes and returns,
        // so the settings code below never runs with a null webView.
        try {
            webView = new MyWebView(self);
            if (webContainer != null) {
                // -1 is MATCH_PARENT, so the WebView fills the container in both directions.
                webContainer.addView(webView, new FrameLayout.LayoutParams(-1, -1));
            }
        } catch (Throwable t) {
            finish();
            return;
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // A text zoom of 100 shows page text at its own size, whatever the system font scale.
        webView.getSettings().setTextZoom(100);
        // Compatibility mode lets the page load some insecure subresources while it is served over
        // a secure connection.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setWebViewClient(new BridgeWebViewClient(jsBridge));
        webView.setWebChromeClient(new BridgeChromeClient(jsBridge));
        // Page script reaches the bridge as window.android. From API 17 on, only methods annotated
        // with @JavascriptInterface are exposed.
        webView.addJavascriptInterface(jsBridge, "android");

        if (showPrivate) {
            // The URL comes from UrlConfig; only the boolean extra decides which one is loaded.
            webView.loadUrl(UrlConfig.privacyUrl);
        } else {
            webView.loadUrl(UrlConfig.agreementUrl);
        }
    }


    @Override
    public final View onCreateView(String name, Context context, AttributeSet attrs) {
        // Runs for every view inflated into this activity, so the global density is converted
        // before each view is created.
        if (!MumuUtils.isHorizontalBig6(this)) {
            AutoSize.autoConvertDensityOfGlobal(self);
        }
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public final void onDestroy() {
        // Teardown order: load a blank page, clear the tag and history, detach from the parent,
        // then destroy. Destroying a WebView that is still attached is not supported, so the
        // detach must come first.
        if (null != webView) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.setTag(null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        // Converts the global density again after the WebView is gone and before super.onDestroy.
        AutoSize.autoConvertDensityOfGlobal(this);
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reapplies the density on every resume, since another screen may have changed it.
        if (!MumuUtils.isHorizontalBig6(this)) {
            AutoSize.autoConvertDensityOfGlobal(this);
        }
    }
}
