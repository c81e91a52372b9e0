/*
 * Drives paging of the live channel list from scroll state. When scrolling stops, the next page is
 * requested and the load-more footer shows loading if the presenter reports more pages, otherwise
 * the footer shows the end state. When a drag begins, the shared ScrollTracker is told that
 * scrolling started.
 */
package com.zalnotra.live.channel.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.live.channel.adapter.LazLiveChannelLoadMoreAdapter;

public final class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    final LiveChannelFragment fragment;

    LoadMoreScrollListener(LiveChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if( RecyclerView.SCROLL_STATE_IDLE == newState ) {
            LiveChannelProsencer presencer = fragment.liveChannelProsencer;
            if(presencer.hasMorePages()) {
                // Both the adapter's loading state and its footer view are switched to LOADING
                // before the page request is sent.
                fragment.loadMoreAdapter.setLoadingState(LazLiveChannelLoadMoreAdapter.LoadingState.LOADING);
                fragment.loadMoreAdapter.updateFooterState(LazLiveChannelLoadMoreAdapter.LoadingState.LOADING);
                presencer.loadNextPage();
            } else {
                fragment.loadMoreAdapter.updateFooterState(LazLiveChannelLoadMoreAdapter.LoadingState.LOADING_END);
            }
        } else if(newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            ScrollTracker.getInstance().onScrollStarted();
        }
    }

}
