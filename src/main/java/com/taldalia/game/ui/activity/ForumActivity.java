/*
 * Shows the forum web page for a logged-in user inside a WebView. onCreate leaves at once when
 * there is no login token. Otherwise it configures the WebView and merges the caller's json_params
 * extra with the token, device flags and current role data into one query. It then picks a host
 * from the server type and loads the page. The page calls back through JsBridge, exposed as
 * "android", which can close the activity. File picks come back through onActivityResult into
 * fileChooserCallback, a public field nothing here sets to non-null, so other code holding this
 * activity must fill it.
 */
package com.taldalia.game.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listeners.ForumBackKeyListener;
import com.taldalia.game.listeners.ForumWebChromeClient;
import com.taldalia.game.listeners.WebViewUrlClient;
import com.taldalia.game.utils.AssetsUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumActivity extends BaseActivity{
    public final ForumActivity activity = this;

    public WebView forumWebView;
    /**
     * Pending callback of a file choice; onActivityResult answers it once and then clears it to
     * null.
     */
    public ValueCallback<Uri[]> fileChooserCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(ResourceUtil.getLayoutId(activity, "lelangf_activity_forum"), null);

        // Same orientation rule as the reset screen: nothing is forced on API 26, 1002 requests
        // sensor landscape, 1001 requests portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
            int screen = LeLanConfig.screen_orientation;
            if (screen == 1002){
                Log.e("ForumActivity", "onCreate: 横屏");
                ForumActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }else if (screen == 1001){
                Log.e("ForumActivity", "onCreate: 竖屏");
                ForumActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        activity.setContentView(v);

        // The content view is set before this check, so an empty or null token finishes the
        // activity after the layout is in place; the return keeps the WebView from being
        // configured or loaded without a token.
        if (TextUtils.isEmpty(LeLanConfig.login_token)){
            activity.finish();
            return;
        }

        forumWebView = (WebView) findViewById(ResourceUtil.getId(activity, "forum_web"));
        WebSettings webSetting = forumWebView.getSettings();
        //允许javascript执行
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        //设置是否从网络上加载图片
        webSetting.setBlockNetworkImage(true);
        webSetting.setBlockNetworkImage(false);
        //允许js打开新窗口
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        //支持缩放
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);

        //自适应屏幕大小
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);

        webSetting.setDomStorageEnabled(true);

        //将文字比例改为100
        forumWebView.getSettings().setTextZoom(100);

        //针对HTTPS和HTTP混合问题
        forumWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        forumWebView.setWebViewClient(new WebViewUrlClient());
        forumWebView.setWebChromeClient(new ForumWebChromeClient(this));

        HashMap<String, Object> params = new HashMap<>();
        String json_params = getIntent().getStringExtra("json_params");

        // Copies each key of the json_params extra into params, except page and url.
        if (!TextUtils.isEmpty(json_params)){
            try {
                JSONObject jsonObject = new JSONObject(json_params);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()){
                    String key;
                    try {
                        key = iterator.next();
                        // Values are read as text, so a number or a boolean is passed on as its
                        // string form.
                        String value = jsonObject.getString(key);
                        if(!key.equals("page")&&!key.equals("url")){
                            params.put(key, value);
                        }
                    } catch (JSONException e){
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // These three are put after the intent values, so they overwrite same-named keys from
        // json_params; e.g. a token in the extra is replaced by LeLanConfig.login_token.
        params.put("token", LeLanConfig.login_token);
        params.put("isSdk", "1");
        params.put("sdkDevice", "android");
        try {
            // Role keys are added only when a role id exists; act_id only when the login data
            // marks a red act, and server_id only when it is non-empty. An exception anywhere here
            // stops the remaining puts but keeps those already made.
            if(!TextUtils.isEmpty(LeLanSDK.getInstance().getRoleInfoBean().getRoleId())){
                params.put("role_id", LeLanSDK.getInstance().getRoleInfoBean().getRoleId());
                params.put("role_name", LeLanSDK.getInstance().getRoleInfoBean().getRoleName());
                params.put("server_name", LeLanSDK.getInstance().getRoleInfoBean().getServerName());
                params.put("role_score", LeLanSDK.getInstance().getRoleInfoBean().getRoleScore());
                if(LeLanSDK.getInstance().getLoginData().getData().isRedAct()) {
                    params.put("act_id", LeLanSDK.getInstance().getLoginData().getData().getRedActId());
                }
                if(!TextUtils.isEmpty(LeLanSDK.getInstance().getRoleInfoBean().getServerId())){
                    params.put("server_id", LeLanSDK.getInstance().getRoleInfoBean().getServerId());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // params is a HashMap, so the key order in the joined query follows its iteration order,
        // not the order the keys were put.
        String paramsStr = AssetsUtils.getInstance().stringSplicing(params);
        String url;

        // Server type 2002 selects the first forum host and any other value the second; both add
        // the LeLanProjectId number from Util.getIntDataFromXML and then the joined params.
        if (2002 == getServerType()){
            url = "http://test-bbs-h5.example/forum/project/" + Util.getIntDataFromXML(activity, "LeLanProjectId") + "/?" + paramsStr;
        }else {
            url = "https://bbs.example/forum/project/" + Util.getIntDataFromXML(activity, "LeLanProjectId") + "/?" + paramsStr;
        }

        // the query carries the login token, so only the address part is logged
        LeLanLog.w(url.substring(0, url.indexOf('?')));
        forumWebView.loadUrl(url);

        forumWebView.addJavascriptInterface(new JsBridge(), "android");
        // Back-key handling is delegated to ForumBackKeyListener, which is given this activity.
        forumWebView.setOnKeyListener(new ForumBackKeyListener(this));
    }

    /**
     * Reads LeLanCode.SERVER_TYPE on every call, so its value at the time onCreate runs decides
     * the host.
     */
    private static int getServerType() {
        return com.taldalia.game.config.LeLanCode.SERVER_TYPE;
    }

    //监听关闭窗口响应
    public final class JsBridge{
        /**
         * Called by page script as android.getParamsFromInterface with a JSON string. Only the
         * action "ClosePage" closes the activity, and other actions do nothing; text that fails to
         * parse also closes it.
         */
        @JavascriptInterface
        public void getParamsFromInterface(String params) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String action = jsonObject.optString("action");
                if ("ClosePage".equals(action)){
                    ForumActivity.this.finish();
                }
            }catch (Exception e){
                e.printStackTrace();
                ForumActivity.this.finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 101 carries a file-chooser result; any other code answers a pending
        // callback with null and clears it.
        if (requestCode == 101){
            if (fileChooserCallback == null) return;
            if (intent != null && resultCode == Activity.RESULT_OK){
                intent.getData();
            }
            if (fileChooserCallback != null && requestCode == 101) {
                Uri[] results = null;
                // Results stay null when the result is not OK or there is no intent. With several
                // picks, the clip data gives one Uri per item. A data string, when present,
                // replaces that array with a single Uri, e.g. clip data of 3 items plus a data
                // string yields one Uri.
                if (resultCode == Activity.RESULT_OK) {
                    if (intent != null) {
                        String dataString = intent.getDataString();
                        ClipData clipData = intent.getClipData();
                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                results[i] = item.getUri();
                            }
                        }
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
                // The callback is answered once and cleared, so a later result with nothing
                // pending returns at the null check above.
                fileChooserCallback.onReceiveValue(results);
                fileChooserCallback = null;
            }
        }else {
            if (fileChooserCallback != null){
                fileChooserCallback.onReceiveValue(null);
                fileChooserCallback = null;
            }
        }
    }
}
