package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.task.LoginPostExecute;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPostExecute;
import com.taldalia.signin.OutsideSignIn;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.SphereStatusHandler;
import com.taldalia.game.SphereStatusTask;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.Loginlistener;
import com.taldalia.game.listeners.AccountSuccessClickListener;
import com.taldalia.game.ui.activity.AccountRegesterSuccess;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.taldalia.game.utils.taskqueue.CouponShowTask;
import com.taldalia.game.utils.taskqueue.LoginTaskQueueManager;
import com.taldalia.game.utils.taskqueue.UpdateCheckTask;

import java.util.HashMap;

/** Ends every login of the login screens: the listener that hands a login to the game. */
public final class LoginUtils {

    private static final LoginUtils instance = new LoginUtils();

    private LoginUtils() {
    }

    public static LoginUtils getInstance() {
        return instance;
    }

    /**
     * The listener of a login sent from the activity; button is the screen's submit button (or
     * null). isRegister marks the login that follows a registration, which then shows the new
     * account's credentials (AccountRegesterSuccess). The last flag is false at every call site and
     * changes nothing here.
     */
    public Loginlistener loginToListen(Activity activity, TextView button, boolean isRegister, boolean unused) {
        return new LoginResultListener(activity, button, isRegister);
    }

    /** Results of the outside sign-in pages (QQ, WeChat) come back here from the screens. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** WeChat sign-in: "login" logs in with the WeChat authorization, "bind" binds it to the account. */
    public void wxLogin(Context context, String type) {
        outsideLogin(context, "wechat", type);
    }

    /** QQ sign-in, as wxLogin. */
    public void qqLogin(Activity activity, String type) {
        outsideLogin(activity, "qq", type);
    }

    private void outsideLogin(Context context, String service, String type) {
        OutsideSignIn.authorize(context, service, code -> {
            HashMap<String, String> params = new HashMap<>();
            params.put("code", code);
            boolean bind = "bind".equals(type);
            if (bind) {
                params.put("type", type);
                params.put("token", LeLanConfig.login_token);
            }
            IDoInBackground request = (progress, args) -> "qq".equals(service)
                    ? WebServerApi.qqLogin(params) : WebServerApi.wechatLogin(params);
            IPostExecute done = bind || !(context instanceof Activity)
                    ? result -> ToastUtil.showInfo(context, ((LoginData) result).getMessage())
                    : new LoginPostExecute(3, context, loginToListen((Activity) context, null, false, false), params);
            LeLanAsyncTask.newBuilder().setDoInBackground(request).setPostExecute(done).start();
        });
    }

    /**
     * A good login is kept (LeLanSDK's login data, the token in LeLanConfig), handed to the game
     * as callback 3 with the login data, closes the login screens (after a registration, the
     * credentials screen opens; else the route of AccountSuccessClickListener: phone binding, real
     * name or the announcement) and starts the post-login work:
     * the queue of tasks (update check, coupon) and the floating ball's status. A refused login
     * shows the server's message and the game hears callback 4.
     */
    public static final class LoginResultListener implements Loginlistener {

        public final Activity activity;
        public final TextView button;
        public final boolean isRegister;

        public LoginResultListener(Activity activity, TextView button, boolean isRegister) {
            this.activity = activity;
            this.button = button;
            this.isRegister = isRegister;
        }

        @Override
        public void onLoginSuccess(LoginData loginData) {
            DialogUtils.getInstance().dismissDialog();
            if (button != null) {
                button.setEnabled(true);
                button.setClickable(true);
            }
            if (loginData == null || loginData.getCode() != 0 || loginData.getData() == null) {
                String message = loginData == null ? LanguageUtil.showString(activity, "lelangf_server_exception") : loginData.getMessage();
                ToastUtil.showInfo(activity, message);
                LeLanSDK.getInstance().sendCallback(4, message);
                return;
            }
            LeLanSDK.getInstance().setLoginData(loginData);
            LeLanConfig.login_token = loginData.getData().getToken();
            LeLanSDK.getInstance().sendCallback(3, loginData.getData());
            ActivityUtil.getInstance().finishAllActivity();
            if (isRegister) {
                SelectPhone saved = UserUtils.getInstance().getThisUser(activity, loginData.getData().getAccount_id());
                Intent intent = new Intent(activity, AccountRegesterSuccess.class);
                intent.putExtra("name", loginData.getData().getName());
                intent.putExtra("password", saved == null ? null : saved.getPassword());
                intent.putExtra("phone_number", loginData.getData().getPhone_number());
                intent.putExtra("is_real", loginData.getData().isIs_real());
                activity.startActivity(intent);
            } else {
                AccountSuccessClickListener.route(activity, loginData.getData().getPhone_number(), LeLanSDK.getInstance().getLeLanInitInfo().getLeLanBindPhone(),
                        LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname(), loginData.getData().isIs_real());
            }
            // Play-time rules: a verified account's age decides the minors' rules, a visitor's trial is timed.
            if (loginData.getData().isIs_real()) {
                SDKTimesUtils.getInstance().getAge(activity);
            } else if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitor())) {
                SDKTimesUtils.getInstance().getSDKTimes(activity, "1");
            }
            // A scan login that went through this login (another account picked on the scan
            // screen) is now confirmed for it.
            if (LeLanSDK.scanStatus) {
                ScanUtils.getInstance().onScanLoginVerify(LeLanSDK.scanMap, activity);
            }

            HashMap<String, String> couponParams = new HashMap<>();
            couponParams.put("uid", loginData.getData().getAccount_id());
            LoginTaskQueueManager.getInstance().clearTasks();
            LoginTaskQueueManager.getInstance().addTasks(new UpdateCheckTask(), new CouponShowTask(couponParams));
            LoginTaskQueueManager.getInstance().startExecute();

            HashMap<String, String> statusParams = new HashMap<>();
            statusParams.put("token", LeLanConfig.login_token);
            LeLanAsyncTask.newBuilder().setDoInBackground(new SphereStatusTask(statusParams))
                    .setPostExecute(new SphereStatusHandler()).start();
        }
    }
}
