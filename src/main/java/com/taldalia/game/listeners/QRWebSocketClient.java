/*
 * WebSocket client for QR-code login that turns server messages into updates on QRActivity. Each
 * non-heartbeat message is Base64-decoded, parsed as JSON and routed by its action field. The
 * actions show the QR image, finish login, show an error state, or hand unknown actions back to
 * the activity. An abnormal close stops the activity's connection checker and queues a reconnect,
 * while code -1 shows a network failure message. Callbacks arrive on the socket's thread, so every
 * view change is posted with runOnUiThread.
 */
package com.taldalia.game.listeners;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.task.LoginPostExecute;
import com.taldalia.game.ui.activity.QRActivity;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.Base64Utils;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.ThreadPoolManager;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.socket.JWebSocketClient;

import java.net.URI;

import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public final class QRWebSocketClient extends JWebSocketClient {

    public final QRActivity activity;


    public QRWebSocketClient(QRActivity activity, URI socketUrl) {
        super(socketUrl);
        this.activity = activity;
    }

    @Override
    public void onMessage(String message) {
        super.onMessage(message);

        // Heartbeat frames are plain text and skip decoding entirely.
        if (!message.equals("Heartbeat")) {
            try {
                // base64解密
                message = new String(Base64Utils.decode(message));
                JSONObject object = new JSONObject(message);
                String action = object.optString("action");
                // A message with no action counts as a failed scan and shows an error toast before
                // returning.
                if (TextUtils.isEmpty(action)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showInfo(activity.self, "扫码错误，请重新尝试");
                        }
                    });
                    return;
                }

                if (action.equals("showQrCode")) {
                    String data = object.optString("data");
                    // data holds nested JSON as a string; empty data or an empty qrcode_img leaves
                    // the screen unchanged.
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject dataJsonObject = new JSONObject(data);
                        String qrcodeImg = dataJsonObject.optString("qrcode_img");
                        // 获取二维码图片
                        if (!TextUtils.isEmpty(qrcodeImg)) {
                            activity.runOnUiThread(new QrImageLoadRunnable(activity, qrcodeImg));
                        }
                    }
                } else if (action.equals("qrcodeAuthLogin")) {
                    // 登录成功，关闭二维码页面
                    String data = object.optString("data");
                    // The login payload arrives as a JSON string in data; Gson maps it into
                    // LoginData.DataBean, which LoginPostExecute keeps on the device as every
                    // login and hands to SdkApiTasks.checkActivationCode with the listener built by
                    // LoginUtils, on the main thread like the views it touches.
                    final LoginData loginData = new LoginData();
                    loginData.setData(new Gson().fromJson(data, LoginData.DataBean.class));
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new LoginPostExecute(3, activity,
                                    LoginUtils.getInstance().loginToListen(activity, null, false, false), null).onPostExecute(loginData);
                            // Every activity is finished once the login result is handed off, which
                            // closes the QR screen too.
                            ActivityUtil.getInstance().finishAllActivity();
                        }
                    });
                } else if ("error".equals(action)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.expireLayout.setVisibility(View.VISIBLE);
                            activity.titleTextView.setText("请求错误，请重新尝试~");
                        }
                    });
                } else {
                    // Any other action string is passed to the activity's sendMessage.
                    activity.sendMessage(action);
                }
            } catch (JSONException jsonException) {
                // Malformed JSON is only logged, and the user gets no feedback for it.
                jsonException.printStackTrace();
            }
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        super.onClose(code, reason, remote);
        // code : 1000 正常关闭
        if (code != 1000 && code != -1) {
            if (activity.handler != null) {
                activity.handler.removeCallbacks(activity.connectionChecker);
            }
            ThreadPoolManager.getInstence().putExecutableTasks(new QrReconnectRunnable(activity));
        }
        // -1 gets no reconnect, only the expired overlay with a network message.
        if (code == -1) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.expireLayout.setVisibility(View.VISIBLE);
                    activity.titleTextView.setText("网络不给力~");
                }
            });
        }

        LeLanLog.w("websocket断开连接：" + "·code:" + code + "·reason:" + reason + "·remote:" + remote);
    }

    @Override
    public void onError(Exception e) {
        super.onError(e);
        LeLanLog.w("websocket连接错误：" + e);
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        super.onOpen(handshakedata);
        LeLanLog.w("websocket连接成功");
    }
}
