package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;

/**
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx), which no registry reachable here
 * serves: only what the app calls. A RecyclerView that, when a scroll comes to rest with the last
 * item shown, asks its OnLoadMoreListener for more, unless a load is running or there is no more.
 */
public class LuRecyclerView extends RecyclerView {

    private OnLoadMoreListener loadMoreListener;
    private boolean loading;
    private boolean noMore;

    public LuRecyclerView(Context context) {
        super(context);
    }

    public LuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * A refresh reloads from the first page: there may be more again, and no load-more runs until
     * refreshComplete.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            noMore = false;
            loading = true;
        }
    }

    /**
     * The running load (refresh or load-more) has finished.
     */
    public void refreshComplete(int pageSize) {
        loading = false;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loading = false;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager layoutManager = getLayoutManager();
        if (state == SCROLL_STATE_IDLE && loadMoreListener != null && !loading && !noMore
                && layoutManager instanceof LinearLayoutManager && layoutManager.getItemCount() > 0
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition()
                        >= layoutManager.getItemCount() - 1) {
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }
}
