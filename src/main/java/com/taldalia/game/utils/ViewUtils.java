package com.taldalia.game.utils;

import android.widget.TextView;

/** The on and off look of the SDK's buttons. */
public final class ViewUtils {

    private static final ViewUtils instance = new ViewUtils();

    private ViewUtils() {
    }

    public static ViewUtils getInstance() {
        return instance;
    }

    /** A filled (blue) button: usable, or dimmed and not clickable. */
    public void blueTextView(TextView view, boolean enabled) {
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1f : 0.5f);
    }

    /** A "get code" text button: usable, or its text dimmed and not clickable. */
    public void codeTextView(TextView view, boolean enabled) {
        view.setEnabled(enabled);
        view.setTextColor(view.getTextColors().withAlpha(enabled ? 255 : 128));
    }
}
