/*
 * Passes the inner adapter's positions and view types through unchanged, puts the footer at the
 * next position under a reserved view type, and relays only the inner adapter's full onChanged
 * notifications.
 */
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx), which no registry reachable here
 * serves: only what the app calls. Wraps the app's adapter and shows an optional footer view after
 * its items.
 */
public class LuRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private RecyclerView.Adapter<RecyclerView.ViewHolder> innerAdapter;
    private View footerView;

    @SuppressWarnings("unchecked")
    public LuRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public void addFooterView(View view) {
        footerView = view;
        notifyDataSetChanged();
    }

    public void removeFooterView() {
        footerView = null;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position < innerAdapter.getItemCount() ? innerAdapter.getItemViewType(position) : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(footerView) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < innerAdapter.getItemCount()) {
            innerAdapter.onBindViewHolder(holder, position);
        }
    }
}
