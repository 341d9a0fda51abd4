/*
 * Continues an age query that got 1003 once the token is refreshed: sends it again with the new
 * token, back to the same GetAgeCallback. A failed refresh reports age 0, as GetAgeCallback does
 * for every other failure.
 */
package com.taldalia.game.task;

import com.taldalia.game.utils.RefreshTokenUtils;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;

import java.util.HashMap;

public final class AgeRefreshCallback implements RefreshTokenUtils.RefreshListener {

    public final GetAgeCallback callback;

    public AgeRefreshCallback(GetAgeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onRefreshSuccess(String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        LeLanAsyncTask.newBuilder().setDoInBackground(new AntiaddictionTask(params))
                .setPostExecute(callback).start();
    }

    @Override
    public void onRefreshFailure(int code, String message) {
        callback.listener.getAgeListenerSuccess(0);
    }
}
