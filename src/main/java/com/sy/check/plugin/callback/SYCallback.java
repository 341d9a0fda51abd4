/*
 * The game's callback given to SYRiskControl.init. The plugin calls onRisk on the main thread when
 * a report's server decision asks it to hand the matter to the game (action code 99), so the game
 * can act on a flagged player itself.
 */
package com.sy.check.plugin.callback;

public interface SYCallback {
    void onRisk();
}
