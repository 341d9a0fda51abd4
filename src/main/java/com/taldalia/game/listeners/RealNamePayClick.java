/*
 * Pay button on the real-name prompt. When login data with a data payload exists, it opens
 * RealNameActivity in pay mode with the is_pay, isGameRealName and is_hint flags set, attaching
 * the prompt's pay parameters when present. Without login data the click does nothing.
 */
package com.taldalia.game.listeners;

import android.content.Intent;
import android.view.View;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.ui.activity.RealNameActivity;
import com.taldalia.game.ui.activity.RealNameTrip;

/**
 * 实名认证界面点击'支付'按钮
 */
public final class RealNamePayClick implements View.OnClickListener {

    public final RealNameTrip trip;

    public RealNamePayClick(RealNameTrip trip) {
        this.trip = trip;
    }

    @Override
    public void onClick(View v) {
        LoginData data = LeLanSDK.getInstance().getLoginData();

        //检测下 # 账户实例是否为null
        if (data != null && data.getData() != null) {

            //调出实名认证组件
            Intent intentReal = new Intent(trip, RealNameActivity.class);
            //调用支付时需要传递的的参数.
            intentReal.putExtra("openmode", "pay");
            intentReal.putExtra("is_pay", true);
            intentReal.putExtra("isGameRealName", true);
            intentReal.putExtra("is_hint", true);

            // pay_payparams is left out entirely when payParams is null, rather than sent as null.
            if (trip.payParams != null) {
                intentReal.putExtra("pay_payparams", trip.payParams);
            }
            //启动实名认证组件
            trip.startActivity(intentReal);
        }
    }
}
