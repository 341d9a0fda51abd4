/*
 * Gives single-choice behaviour to a ReportConfigDataAdapter row: a tap clears every flag, marks
 * this row, reports its position to the adapter's listener and redraws the list.
 */
package com.taldalia.game.view;

import android.view.View;

public final class DataItemClickListener
        implements View.OnClickListener {
    public final ReportConfigDataAdapter adapter;
    public final int position;

    public DataItemClickListener(ReportConfigDataAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Clears only keys 0 to size-1, so checkedMap must be keyed by consecutive row positions.
        for (int count = 0; count < adapter.checkedMap.size(); count++) {
            adapter.checkedMap.put(count, false);
        }
        adapter.checkedMap.put(position, true);
        adapter.listener.onItemChecked(position);
        adapter.notifyDataSetChanged();
    }
}
