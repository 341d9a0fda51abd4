/*
 * Stand-in for androidx.recyclerview.widget.RecyclerView (androidx is not served here): a plain
 * ViewGroup that creates and binds one ViewHolder per adapter item (no recycling), lays the items
 * out in lines or in a grid as its LinearLayoutManager/GridLayoutManager says, rebuilds them on
 * notifyDataSetChanged, scrolls along its orientation (drag or scrollBy) and tells its
 * OnScrollListeners of every scroll (and of (0, 0) after a layout that changed the items).
 * With no adapter or no layout manager it shows nothing.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final int touchSlop;
    /** Size of the laid-out items along the scroll direction, padding excluded. */
    private int contentLength;
    private int[] lineSizes = new int[0];
    private boolean itemsChanged;
    private boolean dragging;
    private float lastX;
    private float lastY;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.observers.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.observers.add(this);
        }
        holders.clear();
        rebuild();
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        if (this.layoutManager != null) {
            this.layoutManager.recyclerView = null;
        }
        this.layoutManager = layoutManager;
        if (layoutManager != null) {
            layoutManager.recyclerView = this;
        }
        rebuild();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void clearOnScrollListeners() {
        scrollListeners.clear();
    }

    /** Binds a holder for every item, reusing the holders made before (all of one view type). */
    void rebuild() {
        removeAllViews();
        if (adapter != null && layoutManager != null) {
            List<ViewHolder> old = new ArrayList<>(holders);
            holders.clear();
            int count = adapter.getItemCount();
            for (int position = 0; position < count; position++) {
                ViewHolder holder = position < old.size() ? old.get(position) : adapter.onCreateViewHolder(this, 0);
                adapter.onBindViewHolder(holder, position);
                holders.add(holder);
                addView(holder.itemView);
            }
        }
        itemsChanged = true;
        requestLayout();
        invalidate();
    }

    private boolean isVertical() {
        return layoutManager == null || layoutManager.orientation() == VERTICAL;
    }

    private int spanCount() {
        return layoutManager == null ? 1 : layoutManager.spanCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean vertical = isVertical();
        int span = spanCount();
        int crossSpec = vertical ? widthMeasureSpec : heightMeasureSpec;
        int crossPadding = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int mainPadding = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int crossMode = MeasureSpec.getMode(crossSpec);
        int cell = Math.max(0, MeasureSpec.getSize(crossSpec) - crossPadding) / span;
        int cellSpec = crossMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED) : MeasureSpec.makeMeasureSpec(cell, crossMode);
        int mainSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int count = getChildCount();
        lineSizes = new int[(count + span - 1) / span];
        int contentCross = 0;
        int lineCross = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int mainMargins = vertical ? lp.topMargin + lp.bottomMargin : lp.leftMargin + lp.rightMargin;
            int crossMargins = vertical ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
            int childCross = getChildMeasureSpec(cellSpec, crossMargins, vertical ? lp.width : lp.height);
            int childMain = getChildMeasureSpec(mainSpec, mainMargins, vertical ? lp.height : lp.width);
            if (vertical) {
                child.measure(childCross, childMain);
            } else {
                child.measure(childMain, childCross);
            }
            int line = i / span;
            int mainSize = (vertical ? child.getMeasuredHeight() : child.getMeasuredWidth()) + mainMargins;
            lineSizes[line] = Math.max(lineSizes[line], mainSize);
            lineCross = (i % span == 0 ? 0 : lineCross)
                    + (vertical ? child.getMeasuredWidth() : child.getMeasuredHeight()) + crossMargins;
            contentCross = Math.max(contentCross, lineCross);
        }
        contentLength = 0;
        for (int size : lineSizes) {
            contentLength += size;
        }
        if (span > 1 && crossMode != MeasureSpec.UNSPECIFIED) {
            contentCross = Math.max(contentCross, cell * span);
        }
        int main = contentLength + mainPadding;
        int cross = contentCross + crossPadding;
        setMeasuredDimension(resolveSize(vertical ? cross : main, widthMeasureSpec),
                resolveSize(vertical ? main : cross, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vertical = isVertical();
        int span = spanCount();
        int crossStart = vertical ? getPaddingLeft() : getPaddingTop();
        int crossSize = vertical ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        int cell = span > 1 ? Math.max(0, crossSize) / span : 0;
        int main = vertical ? getPaddingTop() : getPaddingLeft();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (i > 0 && i % span == 0) {
                main += lineSizes[i / span - 1];
            }
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cross = crossStart + (i % span) * cell;
            int left = vertical ? cross + lp.leftMargin : main + lp.leftMargin;
            int top = vertical ? main + lp.topMargin : cross + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        // Keeps the scroll position inside the (possibly shorter) new content.
        scrollTo(getScrollX(), getScrollY());
        if (itemsChanged) {
            itemsChanged = false;
            for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
                listener.onScrolled(this, 0, 0);
            }
        }
    }

    private int maxScroll() {
        return isVertical()
                ? Math.max(0, computeVerticalScrollRange() - getHeight())
                : Math.max(0, computeHorizontalScrollRange() - getWidth());
    }

    @Override
    public void scrollTo(int x, int y) {
        int max = maxScroll();
        if (isVertical()) {
            super.scrollTo(0, Math.max(0, Math.min(y, max)));
        } else {
            super.scrollTo(Math.max(0, Math.min(x, max)), 0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, l - oldl, t - oldt);
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        return isVertical() ? contentLength + getPaddingTop() + getPaddingBottom() : super.computeVerticalScrollRange();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return isVertical() ? super.computeHorizontalScrollRange() : contentLength + getPaddingLeft() + getPaddingRight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return trackDrag(event, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        trackDrag(event, true);
        return true;
    }

    /** Follows a drag along the scroll direction; true once it has moved past the touch slop. */
    private boolean trackDrag(MotionEvent event, boolean scroll) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = isVertical() ? lastY - event.getY() : lastX - event.getX();
                if (!dragging && Math.abs(delta) > touchSlop) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging && scroll) {
                    scrollBy(isVertical() ? 0 : (int) delta, isVertical() ? (int) delta : 0);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    /** Makes the item views and binds items to them; notifyDataSetChanged rebuilds the list. */
    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            for (RecyclerView recyclerView : new ArrayList<>(observers)) {
                recyclerView.rebuild();
            }
        }
    }

    /** One item's view. */
    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    /** Says how the items are arranged: its orientation and how many items share a line. */
    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        abstract int orientation();

        abstract int spanCount();

        void changed() {
            if (recyclerView != null) {
                recyclerView.requestLayout();
            }
        }
    }

    /** Told after every scroll by how far it moved (0, 0 after a layout that changed the items). */
    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
