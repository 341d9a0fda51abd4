/*
 * Shows an account-center web page in a full-screen WebView and lets the page and the app exchange
 * data. onCreate sets density, animation and orientation, sets the layout, then calls
 * loadAccountUrl. loadAccountUrl builds a query string from intent extras, shared SDK parameters,
 * device data and, when logged in, role data, picks a base address and loads it. The WebView is
 * kept in a static field so sendJsMessage can push text into the page until onDestroy blanks,
 * destroys and clears it. File picks the page asks for go out through onShowFileChooser and come
 * back through onActivityResult under request code 100.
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
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.CommonParameter;
import com.taldalia.game.config.LeLanCode;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.api.JsBridge;
import com.taldalia.game.api.BridgeWebViewClient;
import com.taldalia.game.api.DebugLog;
import com.taldalia.game.task.SdkApiTasks;
import com.taldalia.game.utils.AssetsUtils;
import com.taldalia.game.utils.CarrierManagerUtil;
import com.taldalia.game.utils.ConvertUtils;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.NavigationUtils;
import com.taldalia.game.utils.NetAssistUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.StBarUtil;
import com.taldalia.game.utils.SystemUtil;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.notchfit.ScreenUtil;
import com.sywl.tools.ApplicationInformationUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;

import me.shushu.autosize.AutoSize;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountCenter extends BaseActivity implements View.OnClickListener {
    public final AccountCenter activity = this;
    public String url = "";
    /**
     * Static so sendJsMessage can reach the page without an instance; each loadAccountUrl call
     * replaces it and onDestroy sets it back to null.
     */
    public static WebView accountWebView;
    public FrameLayout contentLayout;
    public JsBridge jsBridge;
    public boolean isHelp;
    /**
     * Holds the page's pending file-chooser answer; it is non-null only between onShowFileChooser
     * and the matching onActivityResult.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public final CommonParameter commonParameter = LeLanSDK.getInstance().getCommonParameter();
    public String page = "server";
    /**
     * When true, the query gets page=server and an empty token, but the page field still drives
     * which base address is chosen.
     */
    public boolean isNoLoginShow = false;

    @Override
    public void onClick(View v) {

    }

    /**
     * Must run after setContentView, since it looks up the "account_center" container in the
     * current layout and adds the new WebView to it.
     */
    public final void loadAccountUrl() throws UnsupportedEncodingException {
        isNoLoginShow = getIntent().getBooleanExtra("is_nologin_show", false);
        contentLayout = findViewById(ResourceUtil.getId(activity, "account_center"));
        accountWebView = new WebView(this);
        jsBridge = new JsBridge(this, accountWebView);
        if (getIntent().getStringExtra("page") != null) {
            page = getIntent().getStringExtra("page");
        } else {
            LeLanLog.e("AccountCenter intent != null");
            page = "server";
        }
        WebSettings settings = accountWebView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(true);
        settings.setBlockNetworkImage(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
//        实现网页的缩放
        settings.setSupportZoom(true);
        //设置显示缩放按钮
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        accountWebView.getSettings().setTextZoom(100);

        accountWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // The same bridge object is given to the client here and exposed to page scripts under the
        // name "android" below, so both paths share one bridge.
        accountWebView.setWebViewClient(new BridgeWebViewClient(jsBridge));
        accountWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> file_chooser_Callback, FileChooserParams fileChooserParams) {

                // A chooser still pending is answered with null first, so the page's earlier
                // request ends as cancelled before the new callback takes its place.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                filePathCallback = file_chooser_Callback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    // Request code 100 must match the check in onActivityResult, or the callback
                    // is never answered.
                    AccountCenter.this.startActivityForResult(intent, 100);
                } catch (ActivityNotFoundException e) {
                    // No app can handle the intent, so the callback is dropped and false tells the
                    // WebView no chooser was shown.
                    filePathCallback = null;
                    Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;

            }

            @Override
            public final void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LeLanLog.e("title:" + title);
            }

        });

        accountWebView.addJavascriptInterface(jsBridge, "android");
        contentLayout.addView(accountWebView);

        HashMap<String, String> urlParamsMap = new HashMap<>();
        String jsonParams = getIntent().getStringExtra("json_params");
        System.out.println("lelan json_params=" + jsonParams);
        // Keys from the json_params extra are copied except page and url, e.g.
        // {"page":"gifts","uid":"7"} adds only uid=7. Keys put later in this method overwrite
        // copied ones of the same name.
        if (!TextUtils.isEmpty(jsonParams)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonParams);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    try {
                        // A key whose value can't be read as a string is skipped silently; other
                        // keys are still copied.
                        String value = jsonObject.getString(key);
                        if (!key.equals("page")
                                && !key.equals("url")) {
                            urlParamsMap.put(key, value);
                        }
                    } catch (JSONException e) {
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        urlParamsMap.put("project_id", commonParameter.getProjectId());
        urlParamsMap.put("app_id", commonParameter.getAppId());
        urlParamsMap.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(this));
        urlParamsMap.put("sdk_ver", commonParameter.getSdkVer());
        //----------ts为秒级------------------
        urlParamsMap.put("ts", System.currentTimeMillis() / 1000 + "");
        // A config value of 0 counts as unset, so the id is read from JSON through Util instead.
        urlParamsMap.put("ad_channel_id", LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(activity) + "" : LeLanConfig.ad_channel_id + "");
        urlParamsMap.put("channel_id", LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(activity) + "" : LeLanConfig.channel_id + "");
        urlParamsMap.put("device_type", SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel());
        urlParamsMap.put("os_ver", SystemUtil.getSystemVersion());
        urlParamsMap.put("is_sdk", "1");
        urlParamsMap.put("sdk_dev", "android");
        urlParamsMap.put("source_mod", "sdk");
        try {
            int notchHeight = ScreenUtil.getNotchHeight(this);
            System.out.println("lelan " + notchHeight);
            // safe_top is added only when a notch is found, converted from pixels to dp; a failing
            // lookup just leaves it out.
            if (notchHeight != 0) {
                urlParamsMap.put("safe_top", String.valueOf(ConvertUtils.pxToDp(notchHeight)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            //获取运营商类型
            String cellularOperatorType = CarrierManagerUtil.getCellularOperatorType(LeLanSDK.getInstance().getContext());
            urlParamsMap.put("carrier", cellularOperatorType);
            urlParamsMap.put("network", String.valueOf(NetAssistUtil.getNetworkType(LeLanSDK.getInstance().getContext())));
        } catch (Exception e) {
        }
        String mac = SystemUtil.getMac(LeLanSDK.getInstance().getContext());
        urlParamsMap.put("mac", mac);
        if (isNoLoginShow) {
            urlParamsMap.put("page", "server");
            urlParamsMap.put("token", "");
        } else {
            // Role fields are added only when a role id is set. An exception part way leaves the
            // keys already put, e.g. a failing login-data lookup keeps role_id to role_score but
            // drops act_id and server_id.
            urlParamsMap.put("token", LeLanConfig.login_token);
            try {
                if (!TextUtils.isEmpty(LeLanSDK.getInstance().getRoleInfoBean().getRoleId())) {
                    urlParamsMap.put("role_id", LeLanSDK.getInstance().getRoleInfoBean().getRoleId());
                    urlParamsMap.put("role_name", LeLanSDK.getInstance().getRoleInfoBean().getRoleName());
                    urlParamsMap.put("server_name", LeLanSDK.getInstance().getRoleInfoBean().getServerName());
                    urlParamsMap.put("role_score", LeLanSDK.getInstance().getRoleInfoBean().getRoleScore());
                    if (LeLanSDK.getInstance().getLoginData().getData().isRedAct()) {
                        urlParamsMap.put("act_id", LeLanSDK.getInstance().getLoginData().getData().getRedActId());
                    }
                    if (!TextUtils.isEmpty(LeLanSDK.getInstance().getRoleInfoBean().getServerId())) {
                        urlParamsMap.put("server_id", LeLanSDK.getInstance().getRoleInfoBean().getServerId());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty page falls back to "server" so the query always carries a page.
            if (!TextUtils.isEmpty(page)) {
                urlParamsMap.put("page", page);
            } else {
                urlParamsMap.put("page", "server");
            }
        }
        String param = AssetsUtils.getInstance().stringSplicing(urlParamsMap);
        System.out.println("lelan1111 " + urlParamsMap.keySet());
        // The gifts page of project "11" goes to a fixed mini-page address, with the query joined
        // by '&' only when it is non-empty; every other case is chosen by server type and the help
        // flag.
        if ("gifts".equals(page) && "11".equals(commonParameter.getProjectId())) {
            if (param.isEmpty()) {
                url = "https://mini.example/to-mini-pg?did=601&pid=11";
            } else {
                url = "https://mini.example/to-mini-pg?did=601&pid=11&" + param;
            }
        } else {
            // Server type 2002 selects the test hosts; any other value selects the production
            // hosts.
            if (LeLanCode.SERVER_TYPE == 2002) {
                url = "http://test-h5.example?" + param;
                if (isHelp) {
                    url = "https://test-kf.example" + param;
                } else {
                    url = "http://test-h5.example?" + param;
                }
            } else {
                if (isHelp) {
                    url = "https://kf.example" + param;
                } else {
                    url = "https://api-h5.example?" + param;
                }
            }
        }

        accountWebView.loadUrl(url);
        DebugLog.log(new StringBuilder("AccountCenter FullUrl is = "), url);
        System.out.println("AccountCenter url loaded, page = " + page);
    }

    @Override
    public final void finish() {
        // The exit slide is set after super.finish so it applies to this closing transition.
        super.finish();
        overridePendingTransition(0, ResourceUtil.getAnimId(activity, "lelangf_push_bottom_out"));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater no layout can be built, so the activity closes at once.
        if (mInflater == null) {
            finish();
            return;
        }
        isHelp = getIntent().getBooleanExtra("is_help", false);
        // Density conversion to a 845 design size is skipped only when all four hold: orientation
        // config 1002, SDK above 28, an input method containing the given marker, and system
        // version above 6.
        if (LeLanConfig.screen_orientation != 1002
                || Build.VERSION.SDK_INT <= 28
                || !SystemUtil.getInputMethod(this).contains("nemu-vinput")
                || SystemUtil.getSystemVersionInteger() <= 6) {
            float designRatio = 845f;
            AutoSize.autoConvertDensity(this, designRatio, false);
        }
        View viewLoading = mInflater.inflate(
                ResourceUtil.getLayoutId(activity,
                        "lelangf_activity_account_center"),
                null
        );

        overridePendingTransition(ResourceUtil.getAnimId(activity, "lelangf_push_bottom_in"), 0);

        // Portrait is locked on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(viewLoading);
        StBarUtil.setOccupationHeight(this, null, false);
        try {
            loadAccountUrl();
            // Navigation is hidden only when the page load set-up did not throw.
            NavigationUtils.hideBottomUIMenu(activity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        Log.e("AccountCenter", "onDestroy: 销毁方法被调用");
        // The page is blanked and its history cleared, then the view is removed from its parent
        // before destroy, and the static field is cleared so sendJsMessage becomes a no-op.
        if (accountWebView != null) {
            accountWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            accountWebView.setTag(null);
            accountWebView.clearHistory();

            ((ViewGroup) accountWebView.getParent()).removeView(accountWebView);
            accountWebView.destroy();
            accountWebView = null;
        }
        try {
            // Any failure of this status fetch is ignored so teardown still reaches
            // super.onDestroy.
            SdkApiTasks.fetchSphereMsgStatus();
        } catch (Exception e) {
        }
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
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseResult gives null when the pick was cancelled, which the page reads as no file;
        // clearing the callback afterwards stops the next chooser from cancelling it again.
        if (requestCode == 100) { // 文件选择器的请求码
            // With no pending callback this returns early, so LoginUtils does not see this result.
            if (null == filePathCallback) return;
            Uri[] result = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }
        // Every other request code is passed to LoginUtils.
        LoginUtils.getInstance().onActivityResult(requestCode,resultCode,intent);
    }

    /**
     * Does nothing when no page is alive or the content is empty. JSONObject.quote escapes the
     * text as a JS string literal, e.g. a"b becomes SDKApi.receive("a\"b"); the script's result is
     * ignored, and WebView needs this call on the main thread.
     */
    public static void sendJsMessage(String content) {
        if (null != accountWebView && !TextUtils.isEmpty(content)) {
            accountWebView.evaluateJavascript("javascript:SDKApi.receive(" + JSONObject.quote(content) + ")", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    }
}
