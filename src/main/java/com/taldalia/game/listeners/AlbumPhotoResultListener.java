/*
 * Passes the intent given at construction back to whatever started ShowAlbumPhotoActivity as a
 * RESULT_OK result, then closes it. setResult has to come before finish for the result to be
 * delivered.
 */
package com.taldalia.game.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.taldalia.game.ui.activity.ShowAlbumPhotoActivity;

public final class AlbumPhotoResultListener implements View.OnClickListener {

    public final ShowAlbumPhotoActivity activity;

    public final Intent intent;

    public AlbumPhotoResultListener(ShowAlbumPhotoActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
