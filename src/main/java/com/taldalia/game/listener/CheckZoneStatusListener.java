package com.taldalia.game.listener;

/**
 * Result of the zone status query (statusSelectUrl; success is code 1).
 */
public interface CheckZoneStatusListener {

    void checkZoneStatusSuccess();

    void checkZoneStatusFail(String message);
}
