package com.taldalia.game.listener;

import com.taldalia.game.bean.RefreshToken;

/**
 * Result of the token refresh (refreshTokenUrl).
 */
public interface RefreshTokenListener {

    void getnewtokensuccess(RefreshToken refreshToken);
}
