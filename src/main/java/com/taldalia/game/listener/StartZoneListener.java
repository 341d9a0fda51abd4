package com.taldalia.game.listener;

/**
 * Result of the zone start request (startZoneUrl; success is code 1).
 */
public interface StartZoneListener {

    void startZoneSuccess();

    void startZoneFail(String message);
}
