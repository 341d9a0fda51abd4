/*
 * Stand-in for com.google.android.material.tabs.TabLayout (material is not served here): a
 * horizontally scrolling row of text tabs. The first tab added is selected; tapping a tab or
 * Tab.select() selects it, telling the listener onTabUnselected for the old tab and onTabSelected
 * for the new one, or onTabReselected when it was already selected. The selected tab is drawn in
 * bold blue, the others in grey.
 */
package com.google.android.material.tabs;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {
    private static final int SELECTED_COLOR = 0xFF1E6FD9;
    private static final int UNSELECTED_COLOR = 0xFF666666;

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private Tab selectedTab;
    private BaseOnTabSelectedListener listener;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        super.addView(strip, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** A new tab of this layout, not yet added. */
    public Tab newTab() {
        return new Tab(this);
    }

    /** Appends tab; the first tab added becomes the selected one. */
    public void addTab(Tab tab) {
        if (tab.parent != this) {
            throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
        }
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        if (tabs.size() == 1) {
            selectTab(tab);
        } else {
            tab.updateView(false);
        }
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    /** Replaces the listener set before. */
    public void setOnTabSelectedListener(BaseOnTabSelectedListener listener) {
        this.listener = listener;
    }

    void selectTab(Tab tab) {
        Tab previous = selectedTab;
        if (previous == tab) {
            if (listener != null) {
                listener.onTabReselected(tab);
            }
            return;
        }
        selectedTab = tab;
        if (previous != null) {
            previous.updateView(false);
            if (listener != null) {
                listener.onTabUnselected(previous);
            }
        }
        tab.updateView(true);
        if (listener != null) {
            listener.onTabSelected(tab);
        }
    }

    /** One tab: its text and its position in the row. */
    public static class Tab {
        final TabLayout parent;
        final TextView view;
        int position = -1;

        Tab(TabLayout parent) {
            this.parent = parent;
            view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(true);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    parent.getResources().getDisplayMetrics());
            view.setPadding(padding, padding / 2, padding, padding / 2);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
            updateView(false);
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        public int getPosition() {
            return position;
        }

        /** Selects this tab; it must have been added. */
        public void select() {
            if (position < 0) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            parent.selectTab(this);
        }

        void updateView(boolean selected) {
            view.setSelected(selected);
            view.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            view.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    /** Told when a tab is selected, unselected or selected again. */
    public interface BaseOnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public interface OnTabSelectedListener extends BaseOnTabSelectedListener {
    }
}
