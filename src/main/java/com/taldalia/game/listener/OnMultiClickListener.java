package com.taldalia.game.listener;

import android.view.View;

/**
 * A click listener that passes a click on to onMultiClick only when the previous one passed at
 * least MIN_CLICK_DELAY_TIME ms before, so a quick double tap starts its action once.
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 1000L;

    private long lastClickTime = 0L;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onMultiClick(v);
        }
    }
}
