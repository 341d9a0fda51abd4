/*
 * Gives single-choice behaviour to a ReportConfigDateAdapter row: a tap unchecks every row in
 * checkedMap, checks this position, notifies the listener if one is set, and refreshes the list.
 */
package com.taldalia.game.view;

import android.view.View;

/**
 * 配置信息的item点击监听器
 */
public final class DateItemClickListener
        implements View.OnClickListener {
    public final ReportConfigDateAdapter adapter;
    public final int position;

    public DateItemClickListener(ReportConfigDateAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        for (int count = 0; count < adapter.checkedMap.size(); count++) {
            adapter.checkedMap.put(count, false);
        }
        adapter.checkedMap.put(position, true);
        // The listener is optional here; the check marks still update and redraw when it is null.
        if (adapter.listener != null) {
            adapter.listener.onItemChecked(position);
        }
        adapter.notifyDataSetChanged();
    }
}
