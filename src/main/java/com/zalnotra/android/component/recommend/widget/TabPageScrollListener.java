/*
 * On each scroll-state change of a MoreTabRecyclerView, finds that page's data resource and
 * updates the load-more footer. Page 0 uses the adapter's own dataResource, and other pages get
 * theirs from the scene's repo keyed by buildTabInfo. When isLoading() returns true the footer is
 * set to LOADING_END. Otherwise the next page is requested when the network is up and isEmpty()
 * returns false, and the footer shows LOADING unless it already does.
 */
package com.zalnotra.android.component.recommend.widget;

import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.login.user.activity.LoginLogger;
import com.zalnotra.android.component.hilux.network.NetworkStatusChecker;
import com.zalnotra.android.component.recommend.RecommendViews;
import com.zalnotra.android.component.recommend.adapter.AriseLoadMoreAdapter;
import com.zalnotra.android.component.recommend.datasource.IRecommendDataResource;

final class TabPageScrollListener extends RecyclerView.OnScrollListener {

    final MoreTabPageAdapter adapter;

    TabPageScrollListener(MoreTabPageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // Lists that are not MoreTabRecyclerView, and so have no page index, are skipped.
        if (!(recyclerView instanceof MoreTabPageAdapter.MoreTabRecyclerView)) {
            return;
        }
        MoreTabPageAdapter.MoreTabRecyclerView mRecyclerView = (MoreTabPageAdapter.MoreTabRecyclerView)recyclerView;
        int position = mRecyclerView.mPosition;

        IRecommendDataResource dataResource;
        // Page 0 reads the adapter's field directly instead of going through the repo.
        if (position == 0) {
            dataResource = adapter.dataResource;
        } else {
            dataResource = RecommendViews.obtainRepo(adapter.scene).getOrCreateResource(adapter.buildTabInfo(position));
        }

        boolean isLastPage = dataResource.isLoading();
        LoginLogger.log("isLastPage : ", isLastPage, "MoreTabPageAdapter");
        if (isLastPage) {
            ((AriseLoadMoreAdapter) recyclerView.getAdapter()).setLoadingState(AriseLoadMoreAdapter.LoadingState.LOADING_END);
        } else {
            if (NetworkStatusChecker.isNetworkAvailable(this.adapter.context)
                    && !dataResource.isEmpty()) {
                this.adapter.requestNextPage(recyclerView);
            }
            // The footer switches to LOADING even when the request above was skipped because there
            // was no network.
            if (recyclerView.getAdapter() != null && !((AriseLoadMoreAdapter) recyclerView.getAdapter()).isLoading()) {
                ((AriseLoadMoreAdapter) recyclerView.getAdapter()).setLoadingState(AriseLoadMoreAdapter.LoadingState.LOADING);
            }
        }
    }
}
