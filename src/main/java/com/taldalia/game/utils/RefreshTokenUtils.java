package com.taldalia.game.utils;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.bean.RefreshToken;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.RefreshTokenListener;
import com.taldalia.game.task.RefreshTokenPostExecute;
import com.taldalia.game.task.RefreshTokenTask;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;

import java.util.HashMap;

/**
 * Gets a new login token when the backend answers 1003 (token expired): sends the current token to
 * refreshTokenUrl and, on success, puts the new one in LeLanConfig.login_token and the login data
 * before handing it to the caller, who then sends its request again.
 */
public final class RefreshTokenUtils {

    private static final RefreshTokenUtils instance = new RefreshTokenUtils();

    private RefreshTokenUtils() {
    }

    public static RefreshTokenUtils getInstance() {
        return instance;
    }

    public interface RefreshListener {
        void onRefreshSuccess(String token);

        void onRefreshFailure(int code, String message);
    }

    public void refreshToken(final RefreshListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", LeLanConfig.login_token);
        LeLanAsyncTask.newBuilder().setDoInBackground(new RefreshTokenTask(params))
                .setPostExecute(new RefreshTokenPostExecute(new RefreshTokenListener() {
                    @Override
                    public void getnewtokensuccess(RefreshToken refreshToken) {
                        if (refreshToken == null) {
                            listener.onRefreshFailure(10001, LanguageUtil.showString(LeLanSDK.getInstance().getContext(), "lelangf_server_exception"));
                        } else if (refreshToken.getCode() != 0 || refreshToken.getData() == null) {
                            listener.onRefreshFailure(refreshToken.getCode(), refreshToken.getMessage());
                        } else {
                            String token = refreshToken.getData().getToken();
                            LeLanConfig.login_token = token;
                            LoginData loginData = LeLanSDK.getInstance().getLoginData();
                            if (loginData != null && loginData.getData() != null) {
                                loginData.getData().setToken(token);
                            }
                            listener.onRefreshSuccess(token);
                        }
                    }
                })).start();
    }
}
