/*
 * Holds the verdict levels that ApiCore.evaluate gives a detection event, from none to confirmed;
 * the level's name is what an event reports as its decision.
 */
package com.sy.check.plugin.utils;

public final class RiskDecisionEngine {

    public enum Decision {
        NONE, SUSPECT, SUSPECT_HIGH, CONFIRMED
    }
}
