/*
 * Opens `QRActivity` from the SMS registration screen when clicked.
 */
package com.taldalia.game.listeners;

import android.content.Intent;
import android.view.View;

import com.taldalia.game.ui.activity.QRActivity;
import com.taldalia.game.ui.activity.SMSRegister;

public final class SmsRegisterQrClick implements View.OnClickListener {

    public final SMSRegister smsRegister;

    public SmsRegisterQrClick(SMSRegister smsRegister) {
        this.smsRegister = smsRegister;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(smsRegister.activity, QRActivity.class);
        // `SMSRegister` is not finished, so it stays in the back stack under the QR screen.
        smsRegister.startActivity(intent);
    }
}
