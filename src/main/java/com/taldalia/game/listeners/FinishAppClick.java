/*
 * Closes the whole app through ActivityUtil.finishAPP when clicked.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.utils.ActivityUtil;

public final class FinishAppClick implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        ActivityUtil.getInstance().finishAPP();
    }
}
