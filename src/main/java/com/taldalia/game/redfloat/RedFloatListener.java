/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package com.taldalia.game.redfloat;

public interface RedFloatListener {
}
