/*
 * A generic RecyclerView adapter that inflates one fixed layout for every row and passes each
 * bound row to a subclass. onCreateViewHolder always wraps the row in a BaseViewHolder, which is
 * why onBindViewHolder can cast to it. Subclasses only implement bindItem.
 */
package com.taldalia.game.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taldalia.game.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter {
    public final LayoutInflater inflater;
    public final List<T> items;
    public final int layoutId;

    public BaseRecyclerViewAdapter(BaseActivity context, ArrayList<T> items, int layoutId) {
        this.items = items;
        this.layoutId = layoutId;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract void bindItem(BaseViewHolder holder, T item, int position);

    @Override
    public final int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, items.get(position), position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to RecyclerView.
        return new BaseViewHolder(inflater.inflate(layoutId, parent, false));
    }
}
