/*
 * Shows a web page inside an activity. onCreate inflates the layout, requires a loadWebViewLink
 * extra, and then calls initView. initView builds a MyWebView, exposes a JsBridge to page scripts
 * as "android", wires the toolbar buttons and loads the page. When a json_params extra is present,
 * the link gets a query string of SDK, device, login and role values, followed by the caller's own
 * fields. A page's file-chooser request is stored in filePathCallback by onShowFileChooser and
 * answered in onActivityResult under request code 100. onDestroy empties the web view and detaches
 * it before destroying it.
 */
package com.taldalia.game.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.api.BridgeWebViewClient;
import com.taldalia.game.api.DebugLog;
import com.taldalia.game.api.JsBridge;
import com.taldalia.game.bean.CommonParameter;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.AssetsUtils;
import com.taldalia.game.utils.CarrierManagerUtil;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.NetAssistUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.StBarUtil;
import com.taldalia.game.utils.SystemUtil;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.view.MyWebView;
import com.sywl.tools.ApplicationInformationUtils;

import java.util.HashMap;
import java.util.Iterator;

import me.shushu.autosize.AutoSize;

import org.json.JSONException;
import org.json.JSONObject;

public class WebServiceTwoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Alias for this, used for resource lookups so that inner listener classes reach the activity
     * rather than themselves.
     */
    public final WebServiceTwoActivity self = this;
    public FrameLayout accountCenterLayout;
    public MyWebView webView;
    public String fullUrl = "";
    public RelativeLayout topLayout;
    public LinearLayout bottomLayout;
    public JsBridge jsBridge;
    public TextView titleView;
    public ImageView forwardImage;
    /**
     * Holds the caller's json_params fields except page and url. They are merged last, so they
     * override computed query values that share a key.
     */
    public final HashMap<String, String> extraParams = new HashMap<>();
    /**
     * Base address taken from the intent. onCreate finishes before initView when it is empty, so
     * initView can rely on it being non-empty.
     */
    public String loadWebViewLink;

    public final void initView() {
        topLayout = (RelativeLayout) findViewById(ResourceUtil.getId(self, "top_layout"));
        bottomLayout = (LinearLayout) findViewById(ResourceUtil.getId(self, "bottom_layout"));
        // The navigation extra defaults to 1, so both toolbars show unless the caller passes
        // another value, such as 0, which hides them.
        if (getIntent().getIntExtra("navigation", 1) == 1) {
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }
        accountCenterLayout = (FrameLayout) findViewById(ResourceUtil.getId(self, "account_center"));
        // Any Throwable while constructing the web view closes the activity before any view wiring
        // runs.
        try {
            webView = new MyWebView(this);
        } catch (Throwable e) {
            finish();
            return;
        }
        jsBridge = new JsBridge(this, webView);
        RelativeLayout rl_arrow_left = (RelativeLayout) findViewById(ResourceUtil.getId(self, "rl_arrow_left"));
        // Back first steps through the web history and closes the activity only when there is
        // nothing to go back to.
        rl_arrow_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
        RelativeLayout rl_arrow_right = (RelativeLayout) findViewById(ResourceUtil.getId(self, "rl_arrow_right"));
        rl_arrow_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    if (webView.canGoForward()) {
                        webView.goForward();
                    }
                }
            }
        });
        RelativeLayout rl_refresh = (RelativeLayout) findViewById(ResourceUtil.getId(self, "rl_refresh"));
        rl_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    if (webView != null) {
                        webView.reload();
                    }
                }
            }
        });


        RelativeLayout rl_quit = (RelativeLayout) findViewById(ResourceUtil.getId(self, "rl_quit"));
        rl_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) findViewById(ResourceUtil.getId(self, "tv_title"));
        forwardImage = (ImageView) findViewById(ResourceUtil.getId(self, "image_forward"));

        WebSettings setting = webView.getSettings();
        setting.setDomStorageEnabled(true);
        setting.setJavaScriptEnabled(true);
        setting.setBlockNetworkImage(true);
        // The later call wins, so network images do load.
        setting.setBlockNetworkImage(false);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持缩放
        setting.setSupportZoom(true);
        //启用缩放功能
        setting.setBuiltInZoomControls(true);
        // Lays the page out at its own viewport width, then zooms out so the whole width fits the
        // screen.
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setDomStorageEnabled(true);// 开启 DOM storage 功能

        //设置字体大小
        webView.getSettings().setTextZoom(100);

        //设置webView混合加载https和http，允许https和http混合
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // The page client shares the same bridge instance that is exposed to scripts below.
        webView.setWebViewClient(new BridgeWebViewClient(jsBridge));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Only one chooser request is kept. An earlier pending callback is answered with
                // null before the new one is stored, so that request is not left open.
                if (WebServiceTwoActivity.this.filePathCallback != null) {
                    WebServiceTwoActivity.this.filePathCallback.onReceiveValue((Uri[]) null);
                    WebServiceTwoActivity.this.filePathCallback = null;
                }
                WebServiceTwoActivity.this.filePathCallback = filePathCallback;
                // Builds the chooser intent from the page's request parameters, such as its
                // accepted types.
                Intent intent = fileChooserParams.createIntent();
                try {
                    // Request code 100 is the one onActivityResult matches to deliver the chosen
                    // files.
                    WebServiceTwoActivity.this.startActivityForResult(intent, 100);
                } catch (ActivityNotFoundException e) {
                    // With no chooser app available, the stored callback is dropped. Returning
                    // false signals that this method will not invoke the callback.
                    WebServiceTwoActivity.this.filePathCallback = null;
                    Toast.makeText(WebServiceTwoActivity.this.getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }


            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LeLanLog.e("title:" + title);
                // The forward arrow icon is only set here, and only when forward history exists.
                if (webView.canGoForward()) {
                    forwardImage.setBackgroundResource(ResourceUtil.getDrawableId(self, "lelangf_white_arrow_forward_icon"));
                }
                if (!TextUtils.isEmpty(title)) {
                    // Titles that are just an http or https address are skipped, so the previous
                    // title stays visible.
                    if (!title.startsWith("https://") && !title.startsWith("http://")) {
                        titleView.setText(title);
                    }
                }
            }
        });
        // Page scripts reach the bridge as the global object named android.
        webView.addJavascriptInterface(jsBridge, "android");
        accountCenterLayout.addView(webView);
        // Whether json_params is present decides between loading the bare link and loading it with
        // a query string.
        String param = getIntent().getStringExtra("json_params");
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject json = new JSONObject(param);
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    String name = iterator.next();
                    String value;
                    try {
                        // Each value is stringified. For example,
                        // {"page":"home","url":"x","tab":2} leaves extraParams as {tab="2"}. A key
                        // whose value cannot be read is skipped silently.
                        value = String.valueOf(json.get(name));
                        if (!name.equals("page") && !name.equals("url")) {
                            extraParams.put(name, value);
                        }
                    } catch (JSONException e) {

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            HashMap<String, String> urlParams = new HashMap<>();
            CommonParameter commonParameter = LeLanSDK.getInstance().getCommonParameter();
            urlParams.put("project_id", commonParameter.getProjectId());
            urlParams.put("app_id", commonParameter.getAppId());
            urlParams.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));
            urlParams.put("sdk_ver", commonParameter.getSdkVer());
            // Seconds since the epoch: 1700000000123 ms becomes "1700000000".
            urlParams.put("ts", System.currentTimeMillis() / 1000 + "");
            // A static config value of 0 means unset, so the id is read through Util instead.
            urlParams.put("ad_channel_id", "" + (LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(this) : LeLanConfig.ad_channel_id));
            urlParams.put("channel_id", "" + (LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(this) : LeLanConfig.channel_id));
            urlParams.put("device_type", SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel());
            urlParams.put("os_ver", SystemUtil.getSystemVersion());
            urlParams.put("is_sdk", "1");
            urlParams.put("sdk_dev", "android");
            urlParams.put("source_mod", "sdk");
            urlParams.put("carrier", CarrierManagerUtil.getCellularOperatorType(LeLanSDK.getInstance().getContext()));
            urlParams.put("network", String.valueOf(NetAssistUtil.getNetworkType(LeLanSDK.getInstance().getContext())));
            urlParams.put("mac", SystemUtil.getMac(LeLanSDK.getInstance().getContext()));
            urlParams.put("token", LeLanConfig.login_token);
            // Any exception here leaves earlier entries in place and skips only the entries after
            // the failing one.
            try {
                urlParams.put("os_type", SystemUtil.getSystemVersion());
                urlParams.put("client_version", Util.getVersionName(this));
                // Replaces the channel_id put above, this time looking it up with the SDK's
                // context instead of this activity.
                urlParams.put("channel_id", "" + (LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(LeLanSDK.getInstance().getContext()) : LeLanConfig.channel_id));
                urlParams.put("source", "2");
            } catch (Exception e) {

            }

            try {
                // Role fields are added only when a role id is known. Any exception stops adding
                // them but keeps those already put.
                if (!TextUtils.isEmpty(LeLanSDK.getInstance().getRoleInfoBean().getRoleId())) {
                    urlParams.put("role_id", LeLanSDK.getInstance().getRoleInfoBean().getRoleId());
                    urlParams.put("role_name", LeLanSDK.getInstance().getRoleInfoBean().getRoleName());
                    urlParams.put("server_name", LeLanSDK.getInstance().getRoleInfoBean().getServerName());
                    urlParams.put("role_score", LeLanSDK.getInstance().getRoleInfoBean().getRoleScore());
                    // act_id is sent only when the login data marks the red act as active.
                    if (LeLanSDK.getInstance().getLoginData().getData().isRedAct()) {
                        urlParams.put("act_id", LeLanSDK.getInstance().getLoginData().getData().getRedActId());
                    }
                    if (!TextUtils.isEmpty(LeLanSDK.getInstance().getRoleInfoBean().getServerId())) {
                        urlParams.put("server_id", LeLanSDK.getInstance().getRoleInfoBean().getServerId());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (extraParams != null) {
                    // Caller fields go in last, so a key such as token in json_params replaces the
                    // computed value.
                    urlParams.putAll(extraParams);
                }
            } catch (Exception e) {
            }
            // The map is turned into a query string and appended after a question mark to the base
            // link.
            String httpParams = AssetsUtils.getInstance().stringSplicing(urlParams);
            fullUrl = loadWebViewLink + "?" + httpParams;
            webView.loadUrl(fullUrl);
        } else {
            // Without json_params, the link is loaded unchanged.
            fullUrl = loadWebViewLink;
            webView.loadUrl(fullUrl);
        }
        DebugLog.log(new StringBuilder("AccountCenter initView FullUrl = "), fullUrl);
    }

    @Override
    public final void finish() {
        super.finish();
        // Plays the slide-out animation for this activity. 0 means no enter animation for the
        // screen revealed underneath.
        overridePendingTransition(0, ResourceUtil.getAnimId(self, "lelangf_push_bottom_out"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) self.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(ResourceUtil.getLayoutId(self, "lelangf_activity_service"), null);
        // Clears the fullscreen flag so the status bar shows above the page.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition(ResourceUtil.getAnimId(self, "lelangf_push_bottom_in"), 0);
        // On API level 26 the orientation request is skipped. On every other level the screen is
        // locked to portrait.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  //竖屏
        }
        setContentView(layout);
        StBarUtil.setOccupationHeight(this, null, true);
        // A missing or empty link closes the activity before any view is built.
        loadWebViewLink = getIntent().getStringExtra("loadWebViewLink");
        if (TextUtils.isEmpty(loadWebViewLink)) {
            finish();
            return;
        }
        try {
            // Any exception from initView closes the activity instead of leaving a half-built
            // page.
            initView();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }

    @Override
    public final void onDestroy() {
        Log.e("AccountCenter", "onDestroy: 销毁方法被调用");
        if (webView != null) {
            // Replaces the page with an empty document and drops the tag and history. The view is
            // then removed from its parent before destroy, because destroy expects a detached
            // view.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.setTag(null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        // Has AutoSize convert the global density again as the activity goes away.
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
    }


    @Override
    public void onClick(View v) {
    }

    /**
     * The page's pending file-chooser callback. It is non-null only between onShowFileChooser and
     * the matching result or failure.
     */
    public ValueCallback<Uri[]> filePathCallback;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (null == filePathCallback) {
                return;
            }
            // parseResult yields null when the user cancels. Clearing the field afterwards ensures
            // each callback is answered once.
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }
        // Every result, including request code 100, is also forwarded to LoginUtils.
        LoginUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }

}
