/*
 * Shows a web page whose address comes from the web_url extra in a WebView created at runtime, and
 * closes when the page posts a GoBack action through the androidjs bridge. onCreate may rescale
 * density with AutoSize, then requests the configured orientation and wires the close button. Next
 * it builds the WebView in the web_show container and loads the page with a Referer header.
 * Finally it takes the page's host into payHost and sets up the WebView settings, clients and
 * bridge.
 */
package com.taldalia.game.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listeners.PayShowWebViewClient;
import com.taldalia.game.listeners.ProgressWebChromeClient;
import com.taldalia.game.listeners.WebPayShowCloseListener;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SystemUtil;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.view.MyWebView;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.shushu.autosize.AutoSize;

import org.json.JSONException;
import org.json.JSONObject;

public class WebPayShowActivity extends BaseActivity {

    public final WebPayShowActivity self = this;
    public FrameLayout container;
    public MyWebView webView;
    public RelativeLayout titleLayout;

    public boolean isLoaded = false;
    /**
     * Replaced in onCreate by the host parsed from the loaded address, or by an empty string when
     * none is found.
     */
    public String payHost = "pay.example";
    public String defaultPayUrl = "http://h5-pay.example/pay/wap";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) self.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Density conversion is skipped only when all four conditions hold: landscape config, SDK
        // above 28, an input method id containing that text, and a system version integer above 6;
        // otherwise AutoSize converts with 845 and false.
        if(LeLanConfig.screen_orientation == 1002
                && Build.VERSION.SDK_INT > 28
                && SystemUtil.getInputMethod(this).contains("nemu-vinput")
                && SystemUtil.getSystemVersionInteger() > 6){
            // density is left unconverted in this case
        }else{
            AutoSize.autoConvertDensity(this, 845, false);
        }
        View view;
        // One layout serves both orientations here.
        view = inflater.inflate(ResourceUtil.getLayoutId(self, "lelangf_activity_web_pay_show"), null);
        // Unlike the other payment screen, the orientation is requested on every API level.
        if(LeLanConfig.screen_orientation == 1002) {
            LeLanLog.e("onCreate: " +"横屏");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }else if(LeLanConfig.screen_orientation == 1001){
            LeLanLog.e("onCreate: " +"竖屏");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(view);
        String url = this.getIntent().getStringExtra("web_url");
        titleLayout = (RelativeLayout) findViewById(ResourceUtil.getId(self, "title_layout"));
        RelativeLayout goback = findViewById(ResourceUtil.getId(self, "webpay_goback_rl"));
        goback.setOnClickListener(new WebPayShowCloseListener(this));
        container = findViewById(ResourceUtil.getId(self, "web_show"));

        // If the WebView cannot be constructed, a server-exception toast is shown and the activity
        // closes before any load.
        try {
            webView = new MyWebView(this);
            if (container != null) {
                container.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        } catch (Throwable ex) {
            Toast toast = Toast.makeText(this, LanguageUtil.showString(self, "lelangf_server_exception"), Toast.LENGTH_SHORT);
            toast.show();
            this.finish();
            return;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        // The header goes only with this first request of the page.
        map.put("Referer", "https://pay.example/pay/wap");
        webView.loadUrl(url, map);
        // find host between scheme and slash

        final Pattern CHECK_URL = Pattern.compile("https?://([A-Za-z_0-9.-]+).*");
        Matcher matcher = CHECK_URL.matcher(url);

        if (matcher.find()) {
            payHost = matcher.group(1);
        } else {
            // Addresses without an http or https scheme leave payHost empty.
            payHost = "";
        }


        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setWebChromeClient(new ProgressWebChromeClient());
        webView.setWebChromeClient(new ProgressWebChromeClient());
        // The view client is given this activity so it can act on it during page loads.
        webView.setWebViewClient(new PayShowWebViewClient(this));
        webView.addJavascriptInterface(new WebPayShowJsBridge(), "androidjs");

    }

    /**
     * Only the GoBack action is handled; as in the other bridge, both keys must be present or the
     * message is dropped when getString throws.
     */
    public final class WebPayShowJsBridge {

        @JavascriptInterface
        public void messages(String message) {

            try {
                LeLanLog.d("WebPayShowActivity AndroidJS message=" + message);
                JSONObject jsonObject = new JSONObject(message);
                String action = jsonObject.getString("action");
                String type = jsonObject.getString("message");
                if (action.equals("GoBack")) {
                    WebPayShowActivity.this.finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
