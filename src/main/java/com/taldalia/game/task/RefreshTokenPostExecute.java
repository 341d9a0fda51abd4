/*
 * Passes the refresh-token result straight to getnewtokensuccess with no checks, so a null or
 * error result arrives there too and the listener has to tell them apart.
 */
package com.taldalia.game.task;

import com.taldalia.game.bean.RefreshToken;
import com.taldalia.game.listener.RefreshTokenListener;
import com.taldalia.game.utils.asynctask.IPostExecute;

public final class RefreshTokenPostExecute implements IPostExecute {

    public final RefreshTokenListener listener;

    public RefreshTokenPostExecute(RefreshTokenListener refreshTokenListener) {
        listener = refreshTokenListener;
    }

    @Override
    public void onPostExecute(Object result) {
        RefreshToken refreshToken = (RefreshToken) result;
        listener.getnewtokensuccess(refreshToken);
    }
}
