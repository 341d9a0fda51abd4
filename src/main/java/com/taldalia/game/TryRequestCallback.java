package com.taldalia.game;

import com.taldalia.game.ui.activity.TryRequestActivity;

/**
 * Callback for the "try request" screen, bound to the network initializer.
 */
public final class TryRequestCallback implements TryRequestActivity.PendingHandle {

    public final NetworkInitializer owner;

    public TryRequestCallback(NetworkInitializer owner) {
        this.owner = owner;
    }

}
