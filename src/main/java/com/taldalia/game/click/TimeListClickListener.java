/*
 * Opens TimeListActivity from an AnalysisActivity on tap. It passes the activity's srvId under
 * "srv_id" and its rid under "uId", and the analysis screen is not finished.
 */
package com.taldalia.game.click;

import android.content.Intent;
import android.view.View;

import com.taldalia.game.ui.activity.ecology.AnalysisActivity;
import com.taldalia.game.ui.activity.ecology.TimeListActivity;

public final class TimeListClickListener implements View.OnClickListener {

    public final AnalysisActivity activity;

    public TimeListClickListener(AnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, TimeListActivity.class);
        intent.putExtra("srv_id", activity.srvId);
        intent.putExtra("uId", activity.rid);
        activity.startActivity(intent);
    }
}
