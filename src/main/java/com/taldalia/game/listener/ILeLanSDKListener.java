package com.taldalia.game.listener;

/**
 * The game's listener, handed to LeLanSDK at init: every result of the SDK reaches the game here,
 * as a code and a message (a JSON text where the result carries data).
 * Codes: 1 init done, 2 init failed, 3 login (the login data), 4 login failed, 5 switch account,
 * 6 pay (the order's state), 8 exit, 12 real name done, 13 real name failed.
 */
public interface ILeLanSDKListener {

    void callback(int code, String message);

    void exit(int code, String message);
}
