/*
 * Closes the WebPayActivity on tap by calling finish(), with no check or confirmation first.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.WebPayActivity;

public final class WebPayFinishClickListener implements View.OnClickListener {

    public final WebPayActivity activity;

    public WebPayFinishClickListener(WebPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
