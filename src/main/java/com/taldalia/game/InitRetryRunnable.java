package com.taldalia.game;

import com.taldalia.game.utils.log.LeLanLog;

/**
 * One retry attempt of the failed initnetwork: logs the attempt, then re-runs
 * the network init.
 */
public final class InitRetryRunnable implements Runnable {

    public final NetworkInitializer owner;

    public InitRetryRunnable(NetworkInitializer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        LeLanLog.d("initnetwork retry execute attempt=" + owner.sdk.indexTryTime + "/" + owner.sdk.maxTryTime);
        owner.sdk.initnetworkInternal(true, true);
    }

}
