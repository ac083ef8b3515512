package com.github.jdsjlzx.interfaces;

/**
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx), which no registry reachable here
 * serves: only what the app calls. Called when the list has been scrolled to its end.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
