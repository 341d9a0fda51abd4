package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.task.LoginPostExecute;
import com.taldalia.game.task.TapLoginTask;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.signin.OutsideSignIn;

import java.util.HashMap;

/**
 * TapTap login: offered when the game's settings name its TapTap client (meta-data TapTapClientId);
 * the TapTap authorization is handed to the backend's TapTap login, which ends in the usual chain.
 */
public final class TapTapUtils {

    private static final TapTapUtils instance = new TapTapUtils();

    public static TapTapUtils getInstance() {
        return instance;
    }

    public boolean judgeLoginStatus() {
        Context context = LeLanSDK.getInstance().getContext();
        return context != null && !TextUtils.isEmpty(Util.getStringDataFromXML(context, "TapTapClientId"));
    }

    public void login(Activity activity) {
        OutsideSignIn.authorize(activity, "taptap", code -> {
            HashMap<String, String> params = new HashMap<>();
            params.put("code", code);
            LeLanAsyncTask.newBuilder().setDoInBackground(new TapLoginTask(params))
                    .setPostExecute(new LoginPostExecute(3, activity,
                            LoginUtils.getInstance().loginToListen(activity, null, false, false), params)).start();
        });
    }

    /** After the real-name check the TapTap side has nothing more to learn here. */
    public void update(Activity activity) {
        LeLanLog.d("taptap update after real name");
    }
}
