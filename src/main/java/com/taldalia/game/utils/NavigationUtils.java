package com.taldalia.game.utils;

import android.app.Activity;
import android.view.View;

/** The navigation bar at the screen's bottom. */
public final class NavigationUtils {

    private NavigationUtils() {
    }

    /** Hides it (and the status bar) until the player swipes; it hides again after. */
    public static void hideBottomUIMenu(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}
