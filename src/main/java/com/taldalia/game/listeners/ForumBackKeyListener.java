/*
 * Makes the back key step back through the forum WebView's history while there is a page to return
 * to. In any other case the key is left to default handling.
 */
package com.taldalia.game.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.taldalia.game.ui.activity.ForumActivity;

public final class ForumBackKeyListener implements View.OnKeyListener {

    public final ForumActivity activity;

    public ForumBackKeyListener(ForumActivity forumActivity) {
        activity = forumActivity;
    }

    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == 4 && activity.forumWebView.canGoBack()) {
            // Both key down and key up are consumed, but only the down event goes back one page.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                activity.forumWebView.goBack();
            }
            return true;
        }
        return false;
    }
}
