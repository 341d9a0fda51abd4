/*
 * Supplies a Runnable whose run method returns immediately, with no side effects.
 */
package com.taldalia.game.api;

public final class NoOpRunnable implements Runnable {
    @Override
    public void run() {
        // Intentionally does nothing
    }
}
