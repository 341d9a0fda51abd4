/*
 * Runs the SDK's network requests off the main thread. Each public method builds a parameter map
 * and passes LeLanAsyncTask two steps: a background step that calls WebServerApi, and a
 * post-execute step that hands the parsed bean to a listener or stores it on the LeLanSDK
 * singleton. login and checkActivationCode chain into other task and callback classes. startZone
 * and checkZoneStatus sign their own parameters before sending. Background steps print exceptions
 * and return null, and every post step below casts that result without a null check.
 */
package com.taldalia.game.task;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.CheckStatusBean;
import com.taldalia.game.bean.CommonParameter;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.bean.SphereMsgStatusBean;
import com.taldalia.game.bean.StartZoneBean;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.floatmenu.FloatingWindowManager;
import com.taldalia.game.listener.CheckZoneStatusListener;
import com.taldalia.game.listener.Loginlistener;
import com.taldalia.game.listener.SmsCodelistener;
import com.taldalia.game.listener.StartZoneListener;
import com.taldalia.game.utils.NativeUtils;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPostExecute;
import com.taldalia.game.utils.asynctask.IPublishProgress;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.taldalia.game.utils.encryption.URLSortAndEncode;
import com.taldalia.game.utils.log.LeLanLog;
import com.sywl.tools.ApplicationInformationUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class SdkApiTasks {

    public static Loginlistener loginListener;
    public static LoginData loginData;

    static {
        new ArrayList<>();
    }

    /**
     * Both LoginTask (background) and LoginPostExecute (post-execute) get the same type,
     * context and params, so the result handler sees exactly the inputs the request was built
     * from.
     */
    public static void login(int type, Context context, Loginlistener listener, Map params) {
        IDoInBackground iDoInBackground = new LoginTask(params, context, type);
        LoginPostExecute loginPostExecute = new LoginPostExecute(type, context, listener, params);
        LeLanAsyncTask.newBuilder().setDoInBackground(iDoInBackground)
                .setPostExecute(loginPostExecute).start();
    }

    /**
     * Requests an SMS code. The sms_type sent is whatever LeLanConfig.getsms_type maps smsType to.
     * The listener's ongetsmscodesuccess is called on every completion, even when an encoding
     * error left the result null, so the caller has to inspect the Allbackinfo itself.
     */
    public static void requestSmsCode(String phoneNumber, final int smsType, final SmsCodelistener codelistener) {
        HashMap smsCodeParams = new HashMap();
        smsCodeParams.put("sms_type", LeLanConfig.getsms_type(smsType));
        smsCodeParams.put("phone_number", phoneNumber);

        IDoInBackground iDoInBackground = new IDoInBackground() {
            @Override
            public Object doInBackground(IPublishProgress iPublishProgress, Object[] objects) {
                Allbackinfo allbackinfo = null;
                try {
                    // This uses specialGetVerifyCode, not the getVerifyCode call made by
                    // VerifyCodeTask and AllbackRetryTask.
                    allbackinfo = WebServerApi.specialGetVerifyCode(smsCodeParams);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return allbackinfo;
            }
        };
        IPostExecute iPostExecute = new IPostExecute() {
            @Override
            public void onPostExecute(Object result) {
                Allbackinfo verify = (Allbackinfo) result;
                codelistener.ongetsmscodesuccess(verify);
            }
        };
        LeLanAsyncTask
                .newBuilder()
                .setDoInBackground(iDoInBackground)
                .setPostExecute(iPostExecute)
                .start();
    }


    /**
     * Fetches message status for the current login token, stores it on LeLanSDK, then refreshes
     * the floating window badge. The token is read when this method is called, so a token set
     * after the call is not used by this request.
     */
    public static void fetchSphereMsgStatus() {
        HashMap statusParams = new HashMap();
        statusParams.put("token", LeLanConfig.login_token);

        IDoInBackground iDoInBackground = new IDoInBackground() {
            @Override
            public Object doInBackground(IPublishProgress iPublishProgress, Object[] objects) {
                SphereMsgStatusBean response = null;
                try {
                    LeLanLog.d("redSphereMsgStatus doInBackground before times=" + System.currentTimeMillis());
                    response = WebServerApi.getSphereMsgStatus(statusParams);
                    LeLanLog.d("redSphereMsgStatus doInBackground times=" + System.currentTimeMillis());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return response;
            }
        };

        IPostExecute iPostExecute = new IPostExecute() {
            @Override
            public void onPostExecute(Object result) {
                SphereMsgStatusBean sphereMsgStatusBean = (SphereMsgStatusBean) result;
                // A null response from an encoding failure is stored as is and replaces any
                // earlier status bean.
                LeLanSDK.getInstance().setSphereMsgStatusBean(sphereMsgStatusBean);
                // Any exception from the badge refresh is swallowed, so storing the status never
                // throws out of the post-execute step.
                try {
                    FloatingWindowManager.getInstance().refreshBadge();
                } catch (Exception ignored) {

                }
            }
        };

        LeLanAsyncTask
                .newBuilder()
                .setDoInBackground(iDoInBackground)
                .setPostExecute(iPostExecute)
                .start();
    }


    /**
     * Gates login success on an activation check. The server is queried only when the result is
     * non-null, its code is 0 and the init info's active-code setting equals "display". In every
     * other case, including a null loginResult, the listener's onLoginSuccess receives the result
     * unchanged.
     */
    public static void checkActivationCode(LoginData loginResult, Loginlistener onLoginListener) {
        // activation code
        if (loginResult != null && loginResult.getCode() == 0 &&
                "display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanActiveCode())) {
            LeLanLog.d("checkActivationCode -> check activation code");
            // The activity is captured once and used both by the callback and by the error toast
            // below.
            final Activity activity = LeLanSDK.getInstance().getContext();
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("token", loginResult.getData().getToken());
                params.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));

                // Only the key names are logged, so the token value is not written to the log.
                LeLanLog.d("checkActivationCode params: " + params.keySet());
                ActiveCodeLoginStatusCallback activeCodeLoginStatusCallback = new ActiveCodeLoginStatusCallback(loginResult, onLoginListener, activity);
                ActiveCodeStatusTask activeCodeStatusTask = new ActiveCodeStatusTask(params);
                // The wrapper is what LeLanAsyncTask calls. It delegates to the inner callback,
                // which holds the login result, the listener and the activity.
                ActiveCodeLoginStatusPostExecute activeCodeLoginStatusPostExecute = new ActiveCodeLoginStatusPostExecute(activeCodeLoginStatusCallback);
                LeLanAsyncTask.newBuilder()
                        .setDoInBackground(activeCodeStatusTask)
                        .setPostExecute(activeCodeLoginStatusPostExecute)
                        .start();
            } catch (Exception e) {
                // Any failure while building the request, such as getData() returning null, shows
                // a toast, and in this path the listener is not called at all.
                ToastUtil.showInfo(activity, "激活码查询异常");
                LeLanLog.d("激活码查询异常：请检查激活数据");
                e.printStackTrace();
            }

        } else {
            onLoginListener.onLoginSuccess(loginResult);
        }
    }

    /**
     * Uploads the account id and birthday along with app, channel, SDK and device identifiers, and
     * hands the reply to AnnouncementCallback. When the birthday is empty or cannot be read, no
     * request is made.
     */
    public static void uploadUserInfo(final LoginData loginResult) {
        HashMap<String, String> map = new HashMap<>();
        String accountId = "";
        String birthday;
        try {
            accountId = loginResult.getData().getAccount_id();
            birthday = loginResult.getData().getBirthday();
        } catch (Exception e) {
            e.printStackTrace();
            // If loginResult or its data is null, birthday becomes empty and the check below
            // returns early. accountId keeps any value already read.
            birthday = "";
        }
        try {
            if (TextUtils.isEmpty(birthday)) {
                // Returning inside the try still exits the whole method, so no upload task is
                // started.
                return;
            }
            CommonParameter commonParamter = LeLanSDK.getInstance().getCommonParameter();
            map.put("uid", "" + accountId);
            map.put("os_type", "1");
            map.put("birthday", "" + birthday);
            map.put("appID", Util.getTaldaLiaAppID(LeLanSDK.getInstance().getContext()));
            map.put("channelID", Util.getTaldaLiaChannelID(LeLanSDK.getInstance().getContext()));
            map.put("subChannelID", Util.getTaldaLiaSubChannelID(LeLanSDK.getInstance().getContext()));
            map.put("sdk_app_id", commonParamter.getAppId());
            map.put("sdk_project_id", commonParamter.getProjectId());
            map.put("deviceID", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));
            map.put("sdkVersionCode", LeLanConfig.lelan_version);
            // The timestamp is in whole seconds, for example 12345678 ms becomes "12345".
            map.put("ts", "" + String.valueOf(System.currentTimeMillis() / 1000));

        } catch (Exception e) {
            // If a lookup throws partway through, the map keeps only the keys added before the
            // failure and is still sent below.
            e.printStackTrace();
        }

        try {
            UploadUserInfoTask uploadUserInfoTask = new UploadUserInfoTask(map);
            AnnouncementCallback announcementCallback = new AnnouncementCallback();
            LeLanAsyncTask.newBuilder()
                    .setDoInBackground(uploadUserInfoTask)
                    .setPostExecute(announcementCallback)
                    .start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to start a zone for the extension. Only response code 1 counts as success;
     * any other code goes to startZoneFail with the server message. A null context or empty
     * extension prints a message and returns without calling the listener.
     */
    public static void startZone(Context context, String extension, final StartZoneListener listener) {
        if (context == null || TextUtils.isEmpty(extension)) {
            System.out.println("startZone:参数不能为空");
            return;
        }
        try {
            final HashMap<String, String> params = new HashMap<>();
            params.put("appID", Util.getTaldaLiaAppID(context));
            params.put("channelID", Util.getTaldaLiaChannelID(context));
            params.put("subChannelID", Util.getTaldaLiaSubChannelID(context));
            params.put("extension", extension);

            // deviceID is part of the signed set here but is not sent by checkZoneStatus.
            params.put("deviceID", ApplicationInformationUtils.getInstance().getDevStr(context));

            params.put("ts", "" + (System.currentTimeMillis() / 1000));
            // The sign is computed before "sign" is added to the map, so it covers only the
            // entries put above.
            String temp = URLSortAndEncode.encrypt(params);
            // Encoded asterisks are restored before hashing, for example "a%2Ab" becomes "a*b".
            if (temp.contains("%2A")) {
                temp = temp.replace("%2A", "*");
            }
            // The key from Util.getAppKey goes through NativeUtils.hfuLfj and is appended to the
            // end of the encoded text; it is never sent as a parameter.
            String appkey = NativeUtils.hfuLfj(LeLanSDK.getInstance().getContext(), Util.getAppKey(LeLanSDK.getInstance().getContext()));
            temp += appkey;
            String sign = NativeUtils.sha1Encrypt(LeLanSDK.getInstance().getContext(), temp);
            // The digest is lowercased before it is added as the sign parameter.
            sign = sign.toLowerCase();
            params.put("sign", sign);

            LeLanAsyncTask.newBuilder()
                    .setDoInBackground(new IDoInBackground() {
                        @Override
                        public Object doInBackground(IPublishProgress iPublishProgress,
                                                     Object[] objects) {
                            StartZoneBean response = null;
                            try {
                                response = WebServerApi.getStartZone(params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return response;
                        }
                    }).setPostExecute(new IPostExecute() {
                        @Override
                        public void onPostExecute(Object result) {
                            StartZoneBean startZoneBean = (StartZoneBean) result;
                            // Success here means code 1, whereas checkActivationCode and
                            // GetAgeCallback treat code 0 as success.
                            if (startZoneBean != null && startZoneBean.getCode() == 1) {
                                listener.startZoneSuccess();
                            } else {
                                listener.startZoneFail(startZoneBean == null ? "startZone:请求失败" : startZoneBean.getMessage());
                            }
                        }
                    })
                    .start();
        } catch (Exception e) {
            // Exceptions while building or signing are only printed; the listener receives no
            // call.
            System.out.println("startZone:" + e.toString());
        }
    }

    /**
     * Signs and sends like startZone, but without deviceID and without the argument check, and
     * calls checkRhSetting. Code 1 counts as success; anything else goes to checkZoneStatusFail
     * with the reply's code and message as JSON, which ZoneStatusCallback reads.
     */
    public static void checkZoneStatus(Context context, String extension, final CheckZoneStatusListener listener) {
        try {
            final HashMap<String, String> params = new HashMap<>();
            params.put("appID", Util.getTaldaLiaAppID(context));
            params.put("channelID", Util.getTaldaLiaChannelID(context));
            params.put("subChannelID", Util.getTaldaLiaSubChannelID(context));
            params.put("extension", extension);

            params.put("ts", "" + (System.currentTimeMillis() / 1000));
            String temp = URLSortAndEncode.encrypt(params);
            if (temp.contains("%2A")) {
                temp = temp.replace("%2A", "*");
            }
            String appkey = NativeUtils.hfuLfj(LeLanSDK.getInstance().getContext(), Util.getAppKey(LeLanSDK.getInstance().getContext()));
            temp += appkey;
            String sign = NativeUtils.sha1Encrypt(LeLanSDK.getInstance().getContext(), temp);
            sign = sign.toLowerCase();
            params.put("sign", sign);

            LeLanAsyncTask.newBuilder()
                    .setDoInBackground(new IDoInBackground() {
                        @Override
                        public Object doInBackground(IPublishProgress iPublishProgress,
                                                     Object[] objects) {
                            CheckStatusBean response = null;
                            try {
                                response = WebServerApi.checkRhSetting(params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return response;
                        }
                    }).setPostExecute(new IPostExecute() {
                        @Override
                        public void onPostExecute(Object result) {
                            CheckStatusBean checkStatusBean = (CheckStatusBean) result;
                            if (checkStatusBean != null && checkStatusBean.getCode() == 1) {
                                listener.checkZoneStatusSuccess();
                            } else {
                                listener.checkZoneStatusFail(checkStatusBean == null ? "{}" : new Gson().toJson(checkStatusBean));
                            }
                        }
                    })
                    .start();
        } catch (Exception e) {
            System.out.println("checkZoneStatus:" + e.toString());
        }
    }

}
