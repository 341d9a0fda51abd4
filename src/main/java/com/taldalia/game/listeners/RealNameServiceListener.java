/*
 * On click, starts WebServiceActivity from RealNameActivity's activity reference, with the boolean
 * extra is_authentication_show set to true.
 */
package com.taldalia.game.listeners;

import android.content.Intent;
import android.view.View;

import com.taldalia.game.ui.activity.RealNameActivity;
import com.taldalia.game.ui.activity.WebServiceActivity;

/**
 * RealNameActivity点击服务条款后显示的页面.
 *
 */
public final class RealNameServiceListener implements View.OnClickListener {

    public final RealNameActivity activity;

    public RealNameServiceListener(RealNameActivity realNameActivity) {
        activity = realNameActivity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(activity.activity, WebServiceActivity.class);
        // The key is a plain string, so it must match the name the receiving activity reads.
        intent.putExtra("is_authentication_show", true);
        activity.activity.startActivity(intent);
    }
}
