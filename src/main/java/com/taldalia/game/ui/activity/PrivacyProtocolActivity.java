/*
 * Shows the privacy policy in an embedded web page. onCreate inflates a layout found by name,
 * requests portrait, sets the title and back action, then builds a MyWebView inside the agreement
 * container. It configures that view, attaches JsBridge-backed clients and a JavaScript interface,
 * and loads UrlConfig.privacyUrl. AutoSize density is reapplied when views are created, on resume
 * and on destroy, and onDestroy tears the web view down.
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
import com.taldalia.game.listeners.WebBackClick;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.StBarUtil;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.specialhandle.MumuUtils;
import com.taldalia.game.view.MyWebView;

import me.shushu.autosize.AutoSize;

public class PrivacyProtocolActivity extends BaseActivity {

    /**
     * Alias of this, used as the Context for ResourceUtil lookups and system services.
     */
    public final PrivacyProtocolActivity self = this;
    public FrameLayout webContainer;
    public MyWebView webView;
    public JsBridge webBridge;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = (LayoutInflater) self.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(ResourceUtil.getLayoutId(self, "lelangf_activity_useragreement"), null);
        // Portrait is requested on every API level except Android 8.0 (API 26, O), where no
        // orientation is requested here.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Clearing FLAG_FULLSCREEN keeps the status bar shown on this page.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(contentView);

        StBarUtil.setOccupationHeight(this, null, true);

        Util.hasNotchScreen(this);

        TextView tvTitle = (TextView) findViewById(ResourceUtil.getId(self, "tv_title"));
        // The title text means "Privacy Policy".
        tvTitle.setText("隐私政策");

        View backView = findViewById(ResourceUtil.getId(self, "view_back"));
        backView.setOnClickListener(new WebBackClick(this));



        // One bridge is created before the web view so the WebViewClient, the WebChromeClient and
        // the JavaScript interface below all share it.
        webBridge = new JsBridge(this);

        webContainer = (FrameLayout) findViewById(ResourceUtil.getId(self, "agreement_webview"));
        // Any Throwable while constructing the web view finishes the activity and returns, so the
        // settings code below never runs with a null webView.
        try {
            webView = new MyWebView(this);
            if (webContainer != null) {
                webContainer.addView(webView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
            }
        } catch (Throwable e) {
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
        // A fixed text zoom of 100 keeps page text at its own size regardless of the system font
        // scale.
        webSettings.setTextZoom(100);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setWebViewClient(new BridgeWebViewClient(webBridge));
        webView.setWebChromeClient(new BridgeChromeClient(webBridge));


        // Page scripts reach webBridge through the global name "android"; this relies on
        // JavaScript being enabled above.
        webView.addJavascriptInterface(webBridge, "android");


        webView.loadUrl(UrlConfig.privacyUrl);

    }


    /**
     * Called for every view this activity inflates; unless MumuUtils.isHorizontalBig6 reports
     * true, AutoSize rewrites the global density first so the new view is sized with it.
     */
    @Override
    public final View onCreateView(String name, Context context, AttributeSet attrs) {
        if (!MumuUtils.isHorizontalBig6(this)) {
            AutoSize.autoConvertDensityOfGlobal(this);
        }

        return super.onCreateView(name, context, attrs);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Density is reapplied on resume because the value is global and may have been changed
        // while this activity was in the background.
        if (!MumuUtils.isHorizontalBig6(this)) {
            AutoSize.autoConvertDensityOfGlobal(this);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        // Teardown order is: blank the page, drop the tag and history, detach from the container,
        // then destroy. Nulling the field makes a repeated call skip this block.
        if (null != webView) {
            webView.loadDataWithBaseURL(null, "","text/html", "utf-8", null);
            webView.setTag(null);
            webView.clearHistory();
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        // Unlike onCreateView and onResume, this density conversion runs without the MumuUtils
        // check.
        AutoSize.autoConvertDensityOfGlobal(this);
        super.onDestroy();
    }
}
