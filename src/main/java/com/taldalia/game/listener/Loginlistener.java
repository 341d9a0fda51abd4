package com.taldalia.game.listener;

import com.taldalia.game.bean.LoginData;

/**
 * Result of a login request; failures arrive here too, with the reply's code and message.
 */
public interface Loginlistener {

    void onLoginSuccess(LoginData loginData);
}
