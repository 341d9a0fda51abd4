/*
 * Runs a QR code login screen that talks to a WebSocket server. onCreate inflates the layout,
 * picks the orientation from LeLanConfig.screen_orientation, wires the refresh and other-login
 * buttons and builds a highlighted tip line containing the app label. onResume creates a
 * QRWebSocketClient for UrlConfig.wsUrl and connects it on ThreadPoolManager through
 * QRConnectTask, or queues QrReconnectRunnable when an existing client is not open. It also
 * schedules one ConnectionCheckRunnable pass 30 seconds later on the main-thread handler.
 * sendMessage turns the "connectSuccess" token into an encrypted getQrCode request, and onDestroy
 * closes the socket and drops pending callbacks.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.CommonParameter;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.api.UrlConfig;
import com.taldalia.game.listeners.QRCloseClick;
import com.taldalia.game.listeners.QRCloseListener;
import com.taldalia.game.listeners.QRWebSocketClient;
import com.taldalia.game.listeners.QRConnectTask;
import com.taldalia.game.listeners.QrReconnectRunnable;
import com.taldalia.game.utils.Base64Utils;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.NativeUtils;
import com.taldalia.game.utils.RSAAndroid;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ThreadPoolManager;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.log.LeLanLog;
import com.sy.base.tracking.TrackingEvent;
import com.sywl.tools.ApplicationInformationUtils;

import java.net.URI;

import org.json.JSONObject;

public class QRActivity extends BaseActivity {

    public final QRActivity self = this;

    public RelativeLayout expireLayout;
    public TextView titleTextView;
    public ImageView qrImageView;
    public TextView tipTextView;
    public QRWebSocketClient webSocketClient;
    /**
     * Created when the activity is instantiated, so it posts to the main looper and the checker
     * can touch views directly.
     */
    public final Handler handler = new Handler();
    /**
     * A single shared instance, so removeCallbacks cancels exactly the Runnable that onResume
     * posted.
     */
    public final ConnectionCheckRunnable connectionChecker = new ConnectionCheckRunnable();

    /**
     * Runs once per post and never reschedules itself. A closed client gets a reconnect task, a
     * client that is not closed makes the expired overlay and title appear, and a null client is
     * rebuilt and connected the same way onResume does it.
     */
    private class ConnectionCheckRunnable implements Runnable {
        @Override
        public final void run() {
            if (webSocketClient != null) {
                if (webSocketClient.isClosed()) {
                    if (handler != null) {
                        handler.removeCallbacks(connectionChecker);
                    }
                    //websocket挂了
                    ThreadPoolManager.getInstence().putExecutableTasks(new QrReconnectRunnable(QRActivity.this));
                } else {
                    // 显示二维码过期
                    expireLayout.setVisibility(View.VISIBLE);
                    // The text means "QR code has expired".
                    titleTextView.setText("二维码已失效");
                }
            } else {
                Log.e("心跳包检测websocket连接状态重新连接", "");
                webSocketClient = null;
                // Same setup as in onResume: 30000 is passed as the connection-lost timeout, and
                // connect runs off the main thread through QRConnectTask.
                URI uri = URI.create(UrlConfig.wsUrl);
                webSocketClient = new QRWebSocketClient(self, uri);
                webSocketClient.setConnectionLostTimeout(30000);
                ThreadPoolManager.getInstence().putExecutableTasks(new QRConnectTask(QRActivity.this));
            }
        }
    }

    public static final int STATE_DEFAULT = 0;

    /**
     * Nothing is sent unless the client exists and is open; a message arriving in any other state
     * is dropped without notice.
     */
    public final void sendMessage(String msg) {
        if (webSocketClient != null) {
            Log.e("", "^_^Websocket发送的消息：-----------------------------------^_^".concat(msg));
            if (webSocketClient.isOpen()) {
                // "connectSuccess" is never forwarded; it triggers the QR code request instead.
                // Any exception while building, encrypting or sending is caught, and then nothing
                // is sent.
                if (msg.equals("connectSuccess")) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("action", "getQrCode");
                        ApplicationInformationUtils ap = ApplicationInformationUtils.getInstance();
                        Context context = LeLanSDK.getInstance().getContext();
                        // dev_str comes from ApplicationInformationUtils for the SDK context, and
                        // project_id is added only when a CommonParameter is available.
                        String device_id = ap.getDevStr(context);
                        jsonObject.put("dev_str", device_id);
                        CommonParameter commonParameter = LeLanSDK.getInstance().getCommonParameter();
                        if (commonParameter != null) {
                            jsonObject.put("project_id", commonParameter.getProjectId());
                        }
                        // The RSA public key is obtained by passing the value that
                        // Util.getStringDataFromXML returns for "LeLanPublicKey" through
                        // NativeUtils.hfuLfj.
                        String rsakey = NativeUtils.hfuLfj(LeLanSDK.getInstance().getContext(), Util.getStringDataFromXML(LeLanSDK.getInstance().getContext(), "LeLanPublicKey"));
                        // The payload is layered: the JSON text is Base64-encoded, that string is
                        // RSA-encrypted into encrypt_params, and the wrapper with app_id is
                        // serialized and Base64-encoded again before sending.
                        String code = RSAAndroid.encryptByPublicKey(Base64Utils.encode(jsonObject.toString().getBytes()), rsakey);
                        JSONObject send = new JSONObject();
                        if (commonParameter != null) {
                            send.put("app_id", commonParameter.getAppId());
                        }
                        send.put("encrypt_params", code);
                        webSocketClient.send(Base64Utils.encode(send.toString().getBytes()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other message is sent as-is.
                    webSocketClient.send(msg);
                }

            }
        }
    }

    @Override
    public final void onCreate(final Bundle saveInstance) {
        super.onCreate(saveInstance);
        LeLanLog.i("ActivityLife AccountLogin onCreate");
        // ADJUST_PAN pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        LayoutInflater layoutInflater = (LayoutInflater) self.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout name goes through LayoutUtils.transGoldLayoutName before the id lookup, so
        // the inflated layout can differ from lelangf_activity_qr.
        View contentView = layoutInflater.inflate(ResourceUtil.getLayoutId(self, LayoutUtils.getInstance().transGoldLayoutName(self, "lelangf_activity_qr")), null);
        // 1002 requests sensor landscape and 1001 requests portrait. Any other value, and Android
        // 8.0 (API 26) in every case, leave the orientation unset here.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1002) {
                LeLanLog.e("onCreate: " + "横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                LeLanLog.e("onCreate: " + "竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(contentView);
        // Records a page-switch tracking event named QRcodeLoginPage with the current time in
        // milliseconds.
        TrackingEvent.uiMethodSwitch("QRcodeLoginPage", System.currentTimeMillis());
        titleTextView = findViewById(ResourceUtil.getId(self, "qr_tv_title"));
        qrImageView = findViewById(ResourceUtil.getId(self, "qr_img"));
        tipTextView = findViewById(ResourceUtil.getId(self, "tv_show"));
        expireLayout = findViewById(ResourceUtil.getId(self, "expire_layout"));

        LinearLayout refreshBtn = findViewById(ResourceUtil.getId(self, "ll_refresh"));
        refreshBtn.setOnClickListener(new QRCloseClick(this));

        LinearLayout otherBtn = findViewById(ResourceUtil.getId(self, "other_login"));
        otherBtn.setOnClickListener(new QRCloseListener(this));

        try {
            String appName = "";
            PackageManager pckMan = getPackageManager();
            ApplicationInfo appInfo = null;
            // A failed label lookup leaves appName empty rather than aborting the tip setup.
            try {
                appInfo = pckMan.getApplicationInfo(getApplicationInfo().packageName, 0);
                appName = (String) (appInfo != null ? pckMan.getApplicationLabel(appInfo) : "");
            } catch (Exception e) {
                e.printStackTrace();
                appName = "";
            }

            // Runs only when the first lookup gave a non-empty label, and repeats that same
            // lookup.
            if (!TextUtils.isEmpty(appName)) {
                appName = "";
                pckMan = getPackageManager();
                appInfo = null;
                try {
                    appInfo = pckMan.getApplicationInfo(getApplicationInfo().packageName, 0);
                    appName = (String) (appInfo != null ? pckMan.getApplicationLabel(appInfo) : "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The text reads "Open <app> mobile, scan to log in".
            String str = "打开 " + appName + "移动端，扫一扫登录";
            SpannableString spannableString = new SpannableString(str);
            // The span [3, 6 + length) skips the 3-character "打开 " prefix and colors the app name
            // plus the 3 characters after it. For appName "ABC" the text is "打开 ABC移动端，扫一扫登录", and
            // indices 3 to 9 cover "ABC移动端"; with an empty name only "移动端" is colored. Black gold
            // users get #FCEAD3, everyone else #4892FF.
            if (UserUtils.isBlackGoldUser(self)) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FCEAD3")),
                        3, 6 + appName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4892FF")),
                        3, 6 + appName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Any exception in this block is swallowed, leaving the tip text as the layout defines
            // it.
            tipTextView.setText(spannableString);
        } catch (Exception e) {

        }
    }

    @Override
    public final void onDestroy() {
        // The superclass runs first; then the socket is closed and every pending handler callback,
        // including the connection check, is removed.
        super.onDestroy();
        LeLanLog.w("`````````````````````````onDestroy");
        try {
            if (webSocketClient != null) {
                webSocketClient.close();
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared even when close throws, so no reference to the closed client remains.
            webSocketClient = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (handler != null) {
            // Each resume posts the check 30000 ms ahead, and earlier pending posts are not
            // removed here.
            handler.postDelayed(connectionChecker, 30000);
        }
        if (webSocketClient == null) {
            LeLanLog.w("``````````````````````onResume");
            URI uri = URI.create(UrlConfig.wsUrl);
            webSocketClient = new QRWebSocketClient(self, uri);
            webSocketClient.setConnectionLostTimeout(30000);
            ThreadPoolManager.getInstence().putExecutableTasks(new QRConnectTask(self));
        } else {
            // An existing client that is not open has its pending check cancelled and a
            // QrReconnectRunnable queued, rather than being replaced by a new client.
            if (!webSocketClient.isOpen()) {
                if (handler != null) {
                    handler.removeCallbacks(connectionChecker);
                }
                ThreadPoolManager.getInstence().putExecutableTasks(new QrReconnectRunnable(self));
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        LeLanLog.w("``````````````````````````````onStop");
    }
}
