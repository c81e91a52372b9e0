/*
 * Reacts to every scroll-state change of a tab list, whatever newState is: it reaches the data
 * resource through the load-more adapter's wrapped NestedRVAdapter, shows the end footer when no
 * more data exists, and otherwise asks for the next page.
 */
package com.zalnotra.android.component.recommend.widget;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.component.hilux.network.NetworkStatusChecker;
import com.zalnotra.android.component.recommend.adapter.AriseLoadMoreAdapter;
import com.zalnotra.android.component.recommend.container.NestedRVAdapter;
import com.zalnotra.android.component.recommend.datasource.IRecommendDataResource;

/**
 * When a tab list of MoreTabPageAdapter stops or starts scrolling, asks the tab's data for its
 * next page; the footer shows the end when there is none.
 */
public class TabLoadMoreListener extends RecyclerView.OnScrollListener {
    final MoreTabPageAdapter pageAdapter;

    public TabLoadMoreListener(MoreTabPageAdapter pageAdapter) {
        this.pageAdapter = pageAdapter;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (!(recyclerView.getAdapter() instanceof AriseLoadMoreAdapter)) {
            return;
        }
        AriseLoadMoreAdapter loadMoreAdapter = (AriseLoadMoreAdapter) recyclerView.getAdapter();
        IRecommendDataResource dataResource = loadMoreAdapter.getAdapter() instanceof NestedRVAdapter
                ? ((NestedRVAdapter) loadMoreAdapter.getAdapter()).dataResource : null;
        // A missing resource leaves the footer untouched.
        if (dataResource == null) {
            return;
        }
        if (!dataResource.hasMoreData()) {
            loadMoreAdapter.setLoadingState(AriseLoadMoreAdapter.LoadingState.LOADING_END);
            return;
        }
        // All three must hold (no load in flight, data already present, network up); otherwise
        // nothing happens.
        if (!dataResource.isLoading() && !dataResource.isEmpty()
                && NetworkStatusChecker.isNetworkAvailable(recyclerView.getContext())) {
            dataResource.loadMoreData(null);
            // Checked so that repeated state changes during one load do not reset a footer already
            // in LOADING.
            if (!loadMoreAdapter.isLoading()) {
                loadMoreAdapter.setLoadingState(AriseLoadMoreAdapter.LoadingState.LOADING);
            }
        }
    }
}
