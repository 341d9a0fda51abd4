/*
 * Stand-in for androidx.core.view.ViewCompat (androidx is not served here): whether a view is
 * attached to a window.
 */
package androidx.core.view;

import android.view.View;

public class ViewCompat {
    protected ViewCompat() {
    }

    public static boolean isAttachedToWindow(View view) {
        return view.isAttachedToWindow();
    }
}
