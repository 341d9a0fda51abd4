/*
 * Receives JSON commands from page JavaScript and re-posts each one to the main thread. It then
 * dispatches on the command's action field: closing screens, updating the in-memory login data,
 * starting bind flows, opening a dialer, browser or second web screen, or switching accounts. The
 * last action, message and navigation value are kept in static fields, so every bridge instance
 * shares them and each command overwrites them. Account-changing actions go through onSwitchPage,
 * which asks the SDK to switch either at once or after a delay. The two web clients read handler,
 * activity and manualServiceUrl from a bridge instance.
 */
package com.taldalia.game.api;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.floatmenu.FloatingWindowManager;
import com.taldalia.game.ui.activity.WebServiceTwoActivity;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.AliPayLoginUtil;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.SystemUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.CheckEmulatorUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsBridge {
    /**
     * Bound to the main looper, so anything posted here, including posts by the two web clients,
     * runs on the UI thread. JavascriptInterface calls arrive on a WebView background thread.
     */
    public final Handler handler;

    public final android.app.Activity activity;

    /**
     * Only the two-argument constructor sets this. RefreshPage and OpenLinkWidthWebview do nothing
     * while it is null.
     */
    public WebView webView;

    /**
     * Set by the ManualService action and compared by BridgeWebViewClient against each navigated
     * URL.
     */
    public String manualServiceUrl = "";


    /**
     * This field is static, so every bridge shares it. Each command overwrites it before its
     * branch reads it, on the same main thread.
     */
    public static String lastMessage = "";

    public static String lastAction = "";

    /**
     * Filled with optInt, which yields 0 when the JSON has no navigation key. It is forwarded to
     * WebServiceTwoActivity as an extra.
     */
    public static int lastNavigation = 1;

    /**
     * Holds the simple class name of the activity that last called onSwitchPage.
     */
    public static String currentActivityName;

    /**
     * Nothing in this class assigns it, but isNotWebOrAccountPage reads it.
     */
    public static String lastPageName = "";

    public JsBridge(Activity activity) {
        this.activity = activity;
        handler = new Handler(Looper.getMainLooper());
    }

    // Called from JavaScript; the action is handled on the main thread
    @JavascriptInterface
    public void getParamsFromInterface(final String json) {
        // Posting moves the whole dispatch onto the main thread, where the activity, clipboard and
        // WebView calls below must run.
        handler.post(new Runnable() {


            @Override
            public void run() {
                LeLanLog.e("webparam= " + json.toString());
                try {
                    // A malformed payload throws JSONException here, before any field is assigned.
                    // Nothing is dispatched, and the last* fields keep their previous values.
                    JSONObject jsonObject = new JSONObject(json);
                    // 在主线程执行js传过来的方法
                    lastAction = jsonObject.optString("action");
                    Log.e("JavaMethod", "run: >>>>>   "+ lastAction);
                    lastMessage = jsonObject.optString("message");
                    lastNavigation = jsonObject.optInt("navigation");
                    if (GoBack.equals(lastAction)) {
                        ActivityUtil.getInstance().finishActivity(activity);
                        LeLanLog.d("AccountCenter JavaMethod GoBack message=" + lastMessage);

                    } else if (BindPhoneBack.equals(lastAction)) {
                        LoginData.DataBean data = LeLanSDK.getInstance().getLoginData().getData();
                        // When the login data already has a phone number, the floating window is
                        // dismissed and an account switch starts. Only when none is stored is the
                        // message saved as both bind_phone and phone_number.
                        if (!TextUtils.isEmpty(data.getPhone_number())) {
                            FloatingWindowManager.getInstance().dismiss();
                            onSwitchPage(activity);
                        } else {
                            data.setBind_phone(lastMessage);
                            data.setPhone_number(lastMessage);
                            LeLanSDK.getInstance().getLoginData().setData(data);
                        }
                        LeLanLog.d("AccountCenter JavaMethod BindPhoneBack message=" + lastMessage);
                    } else if (ChangePhoneBack.equals(lastAction)) {
                        FloatingWindowManager.getInstance().dismiss();
                        onSwitchPage(activity);

                    } else if (RealNameBack.equals(lastAction)) {
                        LoginData.DataBean data = LeLanSDK.getInstance().getLoginData().getData();
                        // Real-name status is set even if the age below fails to parse.
                        data.setIs_real(true);
                        try {
                            // The message is read as the user's age. For example, "17" stores age
                            // 17 and sets IS_GROW_UP false, while "18" sets it true. A non-numeric
                            // message is swallowed, leaving age and IS_GROW_UP unchanged.
                            int age = Integer.parseInt(lastMessage);
                            data.setAge(age);
                            if (age < 18) {
                                LeLanConfig.IS_GROW_UP = false;
                            } else {
                                LeLanConfig.IS_GROW_UP = true;
                            }
                        } catch (Exception e) {

                        }
                        LeLanConfig.is_real = true;
                        LeLanSDK.getInstance().getLoginData().setData(data);
                        LeLanLog.d("AccountCenter JavaMethod RealNameBack message=" + lastMessage);
                    } else if (ChangePasswordBack.equals(lastAction)) {
                        FloatingWindowManager.getInstance().dismiss();
                        // The new password is written to shared preferences before the screen
                        // closes and the switch begins.
                        Util.changeSharePreferencesPassword(activity, lastMessage);
                        ActivityUtil.getInstance().finishActivity(activity);
                        onSwitchPage(activity);
                        LeLanLog.d("AccountCenter JavaMethod ChangePasswordBack message=" + lastMessage);
                    } else if (SwitchAccount.equals(lastAction)){
                        FloatingWindowManager.getInstance().dismiss();
                        ActivityUtil.getInstance().finishActivity(activity);
                        onSwitchPage(activity);
                        Log.e("JavaMethod", "run: 切换账号" );
                    } else if (tokenIllegal.equals(lastAction)){
                        FloatingWindowManager.getInstance().dismiss();
                        ActivityUtil.getInstance().finishActivity(activity);
                        onSwitchPage(activity);
                    }  else if (BindWeixin.equals(lastAction)) {
                        // The WeChat and QQ flows are started with the "bind" argument rather than
                        // as a fresh login.
                        LoginUtils.getInstance().wxLogin(activity,"bind");
                    } else if (BindQQ.equals(lastAction)) {
                        LoginUtils.getInstance().qqLogin(activity,"bind");
                    } else if (CloseRedPkt.equals(lastAction)) {
                        ActivityUtil.getInstance().finishActivity(activity);
                    } else if (BindAlipay.equals(lastAction)){
                        LeLanLog.e("支付宝授权");
                        AliPayLoginUtil.getInstance().aliPayBind(activity);
                    } else if (OpenWeview.equals(lastAction)) {

                    } else if (ManualService.equals(lastAction)) {
                        // This branch only records the URL. BridgeWebViewClient opens it
                        // externally when the page later navigates to exactly that address.
                        manualServiceUrl = lastMessage;
                    } else if (TelChat.equals(lastAction)) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + lastMessage));
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            // When no app can dial, the exception text names the missing activity.
                            // In that case the number is copied to the clipboard instead, and any
                            // other failure only shows a toast.
                            if (e.toString().contains("No Activity found to handle Intent")) {
                                ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clipData = ClipData.newPlainText("Label", lastMessage);
                                clipboardManager.setPrimaryClip(clipData);
                                ToastUtil.showInfo(activity, "已复制客服电话号码~");
                            } else {
                                ToastUtil.showInfo(activity, "电话调起失败，请联系客服");
                            }
                        }

                    } else if (CloseAccount.equals(lastAction)) {
                        // The current account id is looked up among the local users, and that
                        // entry is removed from both the local and the app-level user stores.
                        String accounId = LeLanSDK.getInstance().getLoginData().getData().getAccount_id();
                        SelectPhone selectPhone = UserUtils.getInstance().getThisUser(activity,accounId);
                        UserUtils.getInstance().removeLocalUser(selectPhone);
                        UserUtils.getInstance().removeAppUser(activity,selectPhone);
                    } else if (OpenLinkWidthBrowser.equals(lastAction)) {
                        if (TextUtils.isEmpty(lastMessage)) {
                            // This return leaves only the posted runnable, skipping the rest of
                            // the dispatch. The same applies to the WebView check below.
                            return;
                        }
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(lastMessage));
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            ToastUtil.showInfo(activity, "跳转失败" + e.toString());
                        }
                    } else if (Close.equals(lastAction)) {
                        ActivityUtil.getInstance().finishActivity(activity);
                    } else if (RefreshPage.equals(lastAction)) {

                        if (webView != null) {
                            webView.reload();
                        }

                    } else if (OpenLinkWidthWebview.equals(lastAction)) {

                        if (webView == null || TextUtils.isEmpty(lastMessage)) {
                            return;
                        }

                        // Opens the link in a second web activity, passing the link and the
                        // navigation value as intent extras.
                        Intent intent = new Intent(activity,
                                WebServiceTwoActivity.class);
                        intent.putExtra("loadWebViewLink",
                                lastMessage);
                        intent.putExtra("navigation", lastNavigation);
                        activity.startActivity(intent);

                    } else if (GoIndex.equals(lastAction)) {
                        // Finishes every tracked activity and requests the switch, then finishes
                        // this activity explicitly.
                        ActivityUtil.getInstance().finishAllActivity();
                        FloatingWindowManager.getInstance().dismiss();
                        onSwitchPage(activity);
                        activity.finish();
                    }
                } catch (JSONException e) {
                    LeLanLog.e("javaMethod getParamsFromInterface e=" + e);
                    e.printStackTrace();
                }
            }
        });

    }



    /**
     * Returns true only when lastPageName is non-empty and neither it nor the current activity's
     * simple class name contains WebServiceActivity or AccountCenter. For example, a lastPageName
     * of "GameActivity" with a current "MainActivity" gives true, but a current
     * "AccountCenterActivity" gives false.
     */
    public static boolean isNotWebOrAccountPage() {
        System.out.println("11111="+lastPageName);
        if (!TextUtils.isEmpty(lastPageName) && (!lastPageName.contains("WebServiceActivity")) && (!lastPageName.contains("AccountCenter"))
                && (!ActivityUtil.getInstance().getCurrentActivity().getClass().getSimpleName().contains("WebServiceActivity"))
                && (!ActivityUtil.getInstance().getCurrentActivity().getClass().getSimpleName().contains("AccountCenter"))) {
            return true;
        }
        return false;
    }
    public static boolean isRefreshing;
    public static boolean isSwitching;

    public static float pageScale;


    /**
     * Records the caller's class name, then asks the SDK to switch accounts. Orientation 1001
     * switches at once. So does orientation 1002 on an emulator above API 28 whose input method
     * contains nemu-vinput. Every other case waits 500 ms.
     */
    public static void onSwitchPage(android.app.Activity activity){

        currentActivityName = activity.getClass().getSimpleName().toString();
        if (LeLanConfig.screen_orientation == 1001) {
            LeLanSDK.getInstance().onSwitch(activity);
        }else if (LeLanConfig.screen_orientation == 1002
                && Build.VERSION.SDK_INT > 28
                && SystemUtil.getInputMethod(activity).contains("nemu-vinput")
                && CheckEmulatorUtils.isEmulator(activity)){
            LeLanSDK.getInstance().onSwitch(activity);
        }else {
            // new Handler() uses the calling thread's looper. Every caller shown runs on the main
            // thread, so the delayed switch runs there too.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LeLanSDK.getInstance().onSwitch(activity);
                }
            },500);
        }
    }
    /**
     * These names are compared exactly, case-sensitively, against the JSON action field. A page
     * must send them spelled as written here, including tokenIllegal and OpenWeview.
     */
    private static String OpenLinkWidthBrowser = "OpenLinkWidthBrowser";
    private static String GoBack = "GoBack";
    private static String BindPhoneBack = "BindPhoneBack";
    private static String ChangePhoneBack = "ChangePhoneBack";
    private static String RealNameBack = "RealNameBack";
    private static String ChangePasswordBack = "ChangePasswordBack";
    private static String RefreshPage = "RefreshPage";
    private static String SwitchAccount = "SwitchAccount";
    private static String tokenIllegal = "tokenIllegal";
    private static String OpenLinkWidthWebview = "OpenLinkWidthWebview";
    private static String BindWeixin = "BindWeixin";
    private static String BindQQ = "BindQQ";
    private static String CloseRedPkt = "CloseRedPkt";
    private static String Close = "Close";
    private static String BindAlipay = "BindAlipay";
    private static String CloseAccount = "CloseAccount";
    private static String GoIndex = "GoIndex";
    private static String TelChat = "TelChat";
    private static String ManualService = "ManualService";
    private static String OpenWeview = "OpenWeview";

    /**
     * Use this constructor when RefreshPage or OpenLinkWidthWebview must work, because both need
     * webView.
     */
    public JsBridge(Activity activity, WebView webView) {
        this.activity = activity;
        handler = new Handler(Looper.getMainLooper());
        this.webView = webView;
    }

}
