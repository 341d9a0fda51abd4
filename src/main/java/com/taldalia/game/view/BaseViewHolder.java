/*
 * Caches each row's child views by id, so findViewById runs once per id per row.
 */
package com.taldalia.game.view;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public final <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A null lookup result is stored as null, so that id is searched again on the next call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
