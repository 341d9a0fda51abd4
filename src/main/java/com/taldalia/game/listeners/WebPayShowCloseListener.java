/*
 * Close button handler that finishes the WebPayShowActivity it was built with, so that screen
 * closes on click.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.WebPayShowActivity;

public final class WebPayShowCloseListener implements View.OnClickListener {

    public final WebPayShowActivity activity;

    public WebPayShowCloseListener(WebPayShowActivity webPayShowActivity) {
        activity = webPayShowActivity;
    }

    public final void onClick(View view) {
        activity.finish();
    }
}
