/*
 * Hosts a payment page in a WebView that is built at runtime, and reacts to JSON messages the page
 * posts through a JavaScript bridge named androidjs. onCreate first inflates the layout that
 * matches the configured orientation. It then creates the WebView inside the web_pay container and
 * checks the login token, account id and pay_url extra; the activity finishes before loading
 * anything if any of these is empty. The bridge can close the activity, cache an order id for
 * later checking, forward pay-method click tracking, or switch the title and which back button is
 * shown. onDestroy detaches and destroys the WebView.
 */
package com.taldalia.game.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LeLanPayParams;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listeners.ProgressWebChromeClient;
import com.taldalia.game.listeners.WebPayCloseVoucherClickListener;
import com.taldalia.game.listeners.WebPayFinishClickListener;
import com.taldalia.game.listeners.WebPayViewClient;
import com.taldalia.game.utils.CheckOrderUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.view.MyWebView;
import com.sy.base.tracking.TrackingEvent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebPayActivity extends BaseActivity {
    /**
     * Alias of the activity used for resource lookups, including from the Runnables inside the
     * bridge.
     */
    public final WebPayActivity self = this;
    public MyWebView webView;
    public FrameLayout container;
    public RelativeLayout gobackLayout;
    public String accountId;
    public TextView titleView;
    public String payUrl;
    public RelativeLayout webPayGobackLayout;
    /**
     * Read from the "leLanPayParams" extra; the bridge later writes the page's order id into this
     * object before caching it.
     */
    public LeLanPayParams payParams;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) self.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater no layout can be built, so the activity closes before any view work.
        if(inflater == null){
            finish();
            return;
        }
        View view = null;
        // 1002 selects the landscape layout and 1001 the portrait one; any other value leaves view
        // null.
        if(LeLanConfig.screen_orientation == 1002) {
                view = inflater.inflate(ResourceUtil.getLayoutId(self, "lelangf_activity_new_web_pay"), null);
        }else if(LeLanConfig.screen_orientation == 1001){
            LeLanLog.e("onCreate: 竖屏");
            view = inflater.inflate(ResourceUtil.getLayoutId(self, "lelangf_activity_new_web_pay_portrait"), null);
        }
        // The orientation request is skipped only on API 26 (O); on every other level the
        // configured orientation is forced.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1002) {
                LeLanLog.e("onCreate: " +"横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                LeLanLog.e("onCreate: " +"竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(view);
        payParams = (LeLanPayParams) this.getIntent().getSerializableExtra("leLanPayParams");
        container = findViewById(ResourceUtil.getId(self, "web_pay"));

        // Constructing the WebView throws when the system WebView component cannot be used, so
        // Throwable is caught: the user gets a toast, the activity finishes and the cashier-show
        // event is still recorded.
        try {
            webView = new MyWebView(this);
            if (container != null) {
                container.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        } catch (Throwable ex) {
            ToastUtil.showInfo(this, "系统WebView不可用，请检查系统WebView组件");
            finish();
            TrackingEvent.uiCashierShow(System.currentTimeMillis());
            return;
        }
        titleView = findViewById(ResourceUtil.getId(self, "title"));
        webPayGobackLayout = findViewById(ResourceUtil.getId(self, "webpay_goback_rl"));
        gobackLayout = findViewById(ResourceUtil.getId(self, "goback"));

        gobackLayout.setOnClickListener(new WebPayCloseVoucherClickListener(this));

        // Loads cached account info before the account id is read below.
        UserUtils.getInstance().getAppAccountInfoCache(this);
        // A channel id of 0 means it has not been loaded yet, so it is read from the JSON config.
        if(LeLanConfig.ad_channel_id == 0){
            Util.getADChannelIDFromJSON(this);
        }
        if(LeLanConfig.channel_id == 0){
            Util.getChannelIdFromJSON(this);
        }
        accountId = LeLanSDK.getInstance().getLoginData().getData().getAccount_id();
        // The payment page needs both the token and the account id; if either is empty the page is
        // never loaded.
        if (TextUtils.isEmpty(LeLanConfig.login_token) || TextUtils.isEmpty(accountId)) {
            ToastUtil.showInfo(this, "token或者账号id为空");
            finish();
        } else {
            payUrl = getIntent().getStringExtra("pay_url");
            if(TextUtils.isEmpty(payUrl)){
                finish();
            } else {
                // Sets a fixed user agent so the page can tell it runs inside the SDK.
                webView.getSettings().setUserAgentString("PaySdk-Android");
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setSupportZoom(true);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                // Remote debugging of web contents is on only when the app is built debuggable.
                WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webView.getSettings().setDomStorageEnabled(true);
                // Compatibility mode lets a secure page load some insecure subresources.
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                webView.setWebChromeClient(new ProgressWebChromeClient());
                webView.setWebViewClient(new WebPayViewClient(this));
                HashMap<String, String> map = new HashMap<>();
                webView.loadUrl(payUrl);
                // Page scripts reach WebPayActivityJsBridge.messages through the global name
                // androidjs.
                webView.addJavascriptInterface(new WebPayActivityJsBridge(), "androidjs");
            }
        }

        // Registered whichever branch above ran, including after finish() was called.
        webPayGobackLayout.setOnClickListener(new WebPayFinishClickListener(this));
        TrackingEvent.uiCashierShow(System.currentTimeMillis());
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        // The view is removed from its container before destroy() so it is no longer attached when
        // torn down.
        if (webView != null) {
            if (container != null) {
                container.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Receives page messages; JavascriptInterface methods run on a WebView background thread,
     * which is why view changes below go through runOnUiThread.
     */
    public final class WebPayActivityJsBridge {

        @JavascriptInterface
        public void messages(String message) {
            try {
                LeLanLog.d("WebPayActivity AndroidJS message=" + message);
                JSONObject jsonObject = new JSONObject(message);
                String action = jsonObject.getString("action");
                String type = jsonObject.getString("message");
                if ("GoBack".equals(action)) {
                    WebPayActivity.this.finish();
                }else if("OrderId".equals(action)){
                    String orderID = jsonObject.optString("message");
                    LeLanLog.d("WebPayActivity AndroidJS orderId=" + orderID);
                    // An empty order id is skipped; otherwise it is stored with a retry count of
                    // 10 and the params are added to the order cache for later checking.
                    if(!TextUtils.isEmpty(orderID)){
                        payParams.setOrderID(orderID);
                        payParams.setRetryTime(10);
                        CheckOrderUtils.getInstance(WebPayActivity.this).insertOrderCache(WebPayActivity.this, payParams);
                    }
                }else if("uiPayMethodClick".equals(action)){
                    String messageStat = jsonObject.optString("message", "");
                    LeLanLog.i("uiPayMethodClick message1：" + messageStat);
                    TrackingEvent.uiPayMethodClick(messageStat, System.currentTimeMillis());
                }
                // These "show" checks are separate from the chain above; with message "Payment"
                // the title becomes the pay-type prompt and only the webpay_goback_rl button is
                // shown.
                if ("show".equals(action) && "Payment".equals(type)) {
                    WebPayActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            titleView.setText(ResourceUtil.getStringId(self, "lelangf_please_choose_pay_type"));
                            gobackLayout.setVisibility(View.GONE);
                            webPayGobackLayout.setVisibility(View.VISIBLE);
                        }
                    });
                }
                // With message "Voucher" the title becomes the voucher text and only the goback
                // button is shown, the reverse of the Payment case.
                if ("show".equals(action) && "Voucher".equals(type)) {
                    WebPayActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            titleView.setText(ResourceUtil.getStringId(self, "lelangf_voucher"));
                            gobackLayout.setVisibility(View.VISIBLE);
                            webPayGobackLayout.setVisibility(View.GONE);
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
