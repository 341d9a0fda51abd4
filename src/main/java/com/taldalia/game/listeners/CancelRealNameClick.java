/*
 * Cancels real-name verification by setting result code 0 (Activity.RESULT_CANCELED) and finishing
 * the activity, so the caller receives that code.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.RealNameTrip;

/**
 * 取消实名认证按钮
 */
public final class CancelRealNameClick implements  View.OnClickListener{
    public final RealNameTrip trip;

    public CancelRealNameClick(RealNameTrip trip) {
        this.trip = trip;
    }

    @Override
    public void onClick(View v) {
        trip.setResult(0);
        trip.finish();
    }
}
