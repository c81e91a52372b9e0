/*
 * Each instance serves one tab list: onSuccess checks that the list still has an
 * AriseLoadMoreAdapter, rewinds to the top for offset 0, hands the loaded range to the wrapped
 * NestedRVAdapter, clears the list background and then ends the footer's loading state; onFailure
 * only ends that state.
 */
package com.zalnotra.android.component.recommend.widget;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalnotra.android.component.recommend.adapter.AriseLoadMoreAdapter;
import com.zalnotra.android.component.recommend.container.NestedRVAdapter;
import com.zalnotra.android.component.recommend.container.NestedRecyclerView;
import com.zalnotra.android.component.recommend.datasource.RecommendDataCallback;

/**
 * Result of a page load of one recommendation tab of MoreTabPageAdapter: the tab's list shows the
 * new items (back at its top for a first page) and its footer stops loading.
 */
public class TabDataCallback implements RecommendDataCallback {
    final MoreTabPageAdapter pageAdapter;
    final NestedRecyclerView recyclerView;
    final int position;

    public TabDataCallback(MoreTabPageAdapter pageAdapter, NestedRecyclerView recyclerView, int position) {
        this.pageAdapter = pageAdapter;
        this.recyclerView = recyclerView;
        this.position = position;
    }

    @Override
    public void onSuccess(int offset, int size) {
        // Without the load-more wrapper there is no footer and no NestedRVAdapter to reach, so the
        // result is dropped.
        if (!(recyclerView.getAdapter() instanceof AriseLoadMoreAdapter)) {
            return;
        }
        AriseLoadMoreAdapter loadMoreAdapter = (AriseLoadMoreAdapter) recyclerView.getAdapter();
        // Offset 0 marks a first page: onSuccess(0, 20) jumps to item 0 with a zero pixel offset,
        // while onSuccess(20, 20) keeps the scroll position.
        if (offset == 0) {
            // scrollToPositionWithOffset is declared on each grid manager rather than on the base
            // class, so each one is cast separately; any other layout manager skips the rewind.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            }
        }
        if (loadMoreAdapter.getAdapter() instanceof NestedRVAdapter) {
            ((NestedRVAdapter) loadMoreAdapter.getAdapter()).refreshData(offset, size);
        }
        recyclerView.setBackground(null);
        loadMoreAdapter.setLoadingState(AriseLoadMoreAdapter.LoadingState.LOADING_COMPLETE);
    }

    @Override
    public void onFailure() {
        if (recyclerView.getAdapter() instanceof AriseLoadMoreAdapter) {
            ((AriseLoadMoreAdapter) recyclerView.getAdapter()).setLoadingState(AriseLoadMoreAdapter.LoadingState.LOADING_COMPLETE);
        }
    }
}
