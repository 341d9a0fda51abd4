/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package com.taldalia.game.floatmenu;

public interface FloatActionListener {
}
