/*
 * Opens RealNameActivity from the RealNameTrip screen in pay mode, but only when the SDK holds
 * login data with a non-null data payload; otherwise the click does nothing. The extras mark the
 * launch as a pay flow, a game real-name check and a hinted view, and pass on the trip's pay
 * parameters when there are any.
 */
package com.taldalia.game.listeners;

import android.content.Intent;
import android.view.View;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LeLanPayParams;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.ui.activity.RealNameActivity;
import com.taldalia.game.ui.activity.RealNameTrip;

public final class RealNameClickListener implements View.OnClickListener {

    public final RealNameTrip trip;
    public RealNameClickListener(RealNameTrip trip) {
        this.trip = trip;
    }

    @Override
    public void onClick(View view) {
        LoginData loginData = LeLanSDK.getInstance().getLoginData();
        if (loginData != null && loginData.getData() != null) {
            Intent intent = new Intent(trip, RealNameActivity.class);
            intent.putExtra("openmode", "pay");
            intent.putExtra("is_pay", true);
            intent.putExtra("isGameRealName", true);
            intent.putExtra("is_hint", true);
            LeLanPayParams payParams = trip.payParams;
            // Without payParams the pay_payparams extra is simply absent, so the receiving screen
            // must cope with it missing.
            if (payParams != null) {
                intent.putExtra("pay_payparams", payParams);
            }
            trip.startActivity(intent);
        }
    }
}
