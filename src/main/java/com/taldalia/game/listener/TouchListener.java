package com.taldalia.game.listener;

/**
 * Told by EditttextUtil about touches on the screen it was registered for.
 */
public interface TouchListener {

    void gettouchlistenersuccess(Boolean success);
}
