/*
 * Closes the AnalysisActivity on tap by calling finish() on it, with no other cleanup in this
 * handler.
 */
package com.taldalia.game.click;

import android.view.View;

import com.taldalia.game.ui.activity.ecology.AnalysisActivity;

public final class AnalysisFinishClickListener implements View.OnClickListener {

    public final AnalysisActivity activity;

    public AnalysisFinishClickListener(AnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
