package com.taldalia.game.utils;

import android.app.Activity;

import com.taldalia.game.bean.ZfbAuthInfoBean;
import com.taldalia.game.bean.ZfbBindingBean;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.ZfbLoginBindingListener;
import com.taldalia.game.listener.ZfbLogininfoListener;
import com.taldalia.game.task.PayOrderQueryTask;
import com.taldalia.game.task.ZfbAuthCallback;
import com.taldalia.game.task.ZfbBindingCallback;
import com.taldalia.game.task.ZfbAuthTask;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.taldalia.signin.OutsideSignIn;

import java.util.HashMap;

/**
 * Binds Alipay to the logged-in account: the backend's auth string, Alipay's authorization, then
 * the backend's binding; the outcome is shown to the player.
 */
public final class AliPayLoginUtil {

    private static final AliPayLoginUtil instance = new AliPayLoginUtil();

    public static AliPayLoginUtil getInstance() {
        return instance;
    }

    public void aliPayBind(Activity activity) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", LeLanConfig.login_token);
        LeLanAsyncTask.newBuilder().setDoInBackground(new ZfbAuthTask(params))
                .setPostExecute(new ZfbAuthCallback(new ZfbLogininfoListener() {
                    @Override
                    public void zfbAuthinfoCallback(ZfbAuthInfoBean info) {
                        if (info == null || info.getCode() != 0) {
                            ToastUtil.showInfo(activity, info == null ? LanguageUtil.showString(activity, "lelangf_server_exception") : info.getMessage());
                            return;
                        }
                        OutsideSignIn.authorize(activity, "alipay", code -> {
                            HashMap<String, String> bind = new HashMap<>();
                            bind.put("token", LeLanConfig.login_token);
                            bind.put("auth_code", code);
                            LeLanAsyncTask.newBuilder().setDoInBackground(new PayOrderQueryTask(bind))
                                    .setPostExecute(new ZfbBindingCallback(new ZfbLoginBindingListener() {
                                        @Override
                                        public void zfbLoginBindingCallback(ZfbBindingBean result) {
                                            ToastUtil.showInfo(activity, result == null ? LanguageUtil.showString(activity, "lelangf_server_exception") : result.getMessage());
                                        }
                                    })).start();
                        });
                    }
                })).start();
    }
}
