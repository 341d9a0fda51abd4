/*
 * Opens QRActivity from the AccountLogin screen. The intent is built with the activity's context
 * field and launched through the activity itself, which stays open.
 */
package com.taldalia.game.listeners;

import android.content.Intent;
import android.view.View;

import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.ui.activity.QRActivity;

public final class QrCodeClickListener implements View.OnClickListener {

    public final AccountLogin login;

    public QrCodeClickListener(AccountLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(login.activity, QRActivity.class);
        login.startActivity(intent);
    }
}
