package com.taldalia.game.listener;

/**
 * The age read for the anti-addiction rules (getAgeUrl); 0 when unknown.
 */
public interface GetAgeListener {

    void getAgeListenerSuccess(int age);
}
