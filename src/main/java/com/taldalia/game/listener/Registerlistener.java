package com.taldalia.game.listener;

import com.taldalia.game.bean.RegisterInfo;

/**
 * Result of the account creation (createAccountUrl).
 */
public interface Registerlistener {

    void onRegistersuccess(RegisterInfo registerInfo);

    void onRegisterFailed();
}
