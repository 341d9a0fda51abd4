/*
 * Closes ShowAlbumPhotoActivity when its view is tapped by finishing the activity; it keeps no
 * other state.
 */
package com.taldalia.game.listeners;

import android.view.View;

import com.taldalia.game.ui.activity.ShowAlbumPhotoActivity;

public final class AlbumPhotoCloseListener implements View.OnClickListener {
    public final ShowAlbumPhotoActivity activity;

    public AlbumPhotoCloseListener(ShowAlbumPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
