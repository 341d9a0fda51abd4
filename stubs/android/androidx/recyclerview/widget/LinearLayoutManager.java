/*
 * Stand-in for androidx.recyclerview.widget.LinearLayoutManager (androidx is not served here):
 * tells the RecyclerView stand-in to put its items one after another, in a column (VERTICAL, the
 * default) or in a row (HORIZONTAL).
 */
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private int orientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        this.orientation = orientation;
        changed();
    }

    @Override
    int orientation() {
        return orientation;
    }

    @Override
    int spanCount() {
        return 1;
    }
}
