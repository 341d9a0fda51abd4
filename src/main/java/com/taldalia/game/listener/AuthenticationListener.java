package com.taldalia.game.listener;

import com.taldalia.game.bean.AuthenticationInfo;

/**
 * Result of the real-name request (realNameUrl).
 */
public interface AuthenticationListener {

    void getauthenticationsuccess(AuthenticationInfo authenticationInfo);

    void getauthenticationerror();
}
