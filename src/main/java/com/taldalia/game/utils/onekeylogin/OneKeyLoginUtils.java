package com.taldalia.game.utils.onekeylogin;

import android.app.Activity;

import com.taldalia.game.task.SdkApiTasks;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.signin.OutsideSignIn;

import java.util.HashMap;

/**
 * One-key login through the carrier's number check: the carrier's service (an outside sign-in
 * service) vouches for this phone's number with a token, with which the backend logs the number's
 * account in (login type 4, account/oneKeyLogin). isSuccess tells whether the last one-key login
 * got through (LoginPostExecute sets it).
 */
public final class OneKeyLoginUtils {

    private static final OneKeyLoginUtils instance = new OneKeyLoginUtils();
    private boolean success;

    private OneKeyLoginUtils() {
    }

    public static OneKeyLoginUtils getInstance() {
        return instance;
    }

    /** isBind: a one-key phone bind (the binding screen stays as it is); else a login. */
    public void oneKeyLogin(Activity activity, boolean isBind, boolean fromMainLogin) {
        LeLanLog.d("oneKeyLogin isBind=" + isBind + " fromMainLogin=" + fromMainLogin);
        if (isBind) {
            return;
        }
        OutsideSignIn.authorize(activity, "onekey", code -> {
            HashMap<String, String> params = new HashMap<>();
            params.put("access_token", code);
            SdkApiTasks.login(4, activity, LoginUtils.getInstance().loginToListen(activity, null, false, false), params);
        });
    }

    /** Closes the carrier's page; none is open in this build. */
    public void cancel() {
    }

    public boolean isSuccess() {
        return success;
    }

    public void setIsSuccess(boolean success) {
        this.success = success;
    }
}
