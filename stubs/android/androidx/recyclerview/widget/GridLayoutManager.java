/*
 * Stand-in for androidx.recyclerview.widget.GridLayoutManager (androidx is not served here): tells
 * the RecyclerView stand-in to share each line among spanCount equal cells. VERTICAL: the spans
 * are columns and items fill rows left to right; HORIZONTAL: the spans are rows and items fill
 * columns top to bottom.
 */
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        this.spanCount = spanCount;
    }

    @Override
    int spanCount() {
        return spanCount;
    }
}
