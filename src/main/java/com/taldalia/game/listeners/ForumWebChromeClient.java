package com.taldalia.game.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.taldalia.game.ui.activity.ForumActivity;
import com.taldalia.game.ui.activity.ShowAlbumPhotoActivity;

/**
 * The forum page's file picks: keeps the page's callback in the activity's fileChooserCallback and
 * opens ShowAlbumPhotoActivity (a photo picked from the album, shown, then confirmed) for request
 * 101, whose result ForumActivity.onActivityResult hands back.
 */
public final class ForumWebChromeClient extends WebChromeClient {

    public final ForumActivity activity;

    public ForumWebChromeClient(ForumActivity forumActivity) {
        activity = forumActivity;
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (activity.fileChooserCallback != null) {
            activity.fileChooserCallback.onReceiveValue(null);
        }
        activity.fileChooserCallback = filePathCallback;
        try {
            activity.startActivityForResult(new Intent(activity, ShowAlbumPhotoActivity.class), 101);
        } catch (ActivityNotFoundException e) {
            activity.fileChooserCallback = null;
            return false;
        }
        return true;
    }
}
